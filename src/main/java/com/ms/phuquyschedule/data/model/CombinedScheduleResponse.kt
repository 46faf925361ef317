package com.ms.phuquyschedule.data.model

import com.google.gson.annotations.SerializedName

// ───────────────── API Response models ─────────────────

/**
 * Server trả về tên field snake_case.
 */
data class CombinedScheduleResponse(
    @SerializedName("from_date")     val fromDate       : String? = null,
    @SerializedName("to_date")       val toDate         : String? = null,
    @SerializedName("last_updated")  val lastUpdated    : String? = null,
    @SerializedName("total_pt_pq")   val totalPtPq      : Int     = 0,
    @SerializedName("total_pq_pt")   val totalPqPt      : Int     = 0,
    @SerializedName("phan_thiet_phu_quy") val phanThietPhuQuy: List<Trip> = emptyList(),
    @SerializedName("phu_quy_phan_thiet") val phuQuyPhanThiet: List<Trip> = emptyList()
)
