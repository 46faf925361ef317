/*
 * Holds the server's health reply, mapping its snake_case JSON keys through SerializedName onto
 * camelCase properties, with defaults of ok status, zero counts and no companies.
 */
package com.ms.phuquyschedule.data.model

import com.google.gson.annotations.SerializedName

/**
 * companies is a plain list of name strings, which FerryCompany.fromName can turn into entries.
 */
data class HealthResponse(
    @SerializedName("status")                val status               : String? = "ok",
    @SerializedName("last_updated")          val lastUpdated          : String? = null,
    @SerializedName("total_trips")           val totalTrips           : Int     = 0,
    @SerializedName("phan_thiet_phu_quy_count") val phanThietPhuQuyCount: Int  = 0,
    @SerializedName("phu_quy_phan_thiet_count") val phuQuyPhanThietCount: Int  = 0,
    @SerializedName("companies")             val companies            : List<String> = emptyList()
)
