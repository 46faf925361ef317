/*
 * Holds one place entry parsed from JSON by Gson, with keys mapped through SerializedName. Two
 * computed properties serve contact actions: cleanPhone keeps only the digits of phone, and
 * zaloUrl builds a zalo.me link from those digits when zalo is null or blank.
 */
package com.ms.phuquyschedule.data.model

import com.google.gson.annotations.SerializedName

data class PlaceItem(
    @SerializedName("id")         val id: String = "",
    @SerializedName("name")       val name: String = "",
    @SerializedName("category")   val category: String = "",
    @SerializedName("type")       val type: String = "",
    @SerializedName("tag")        val tag: String? = null,
    @SerializedName("address")    val address: String = "",
    @SerializedName("phone")      val phone: String? = null,
    @SerializedName("zalo")       val zalo: String? = null,
    @SerializedName("price_range") val priceRange: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("is_featured") val isFeatured: Boolean = true
) {
    /** Returns phone digits only */
    val cleanPhone: String get() = phone?.filter { it.isDigit() } ?: ""

    /** Zalo deep link */
    val zaloUrl: String get() = if (zalo.isNullOrBlank()) {
        "https://zalo.me/${cleanPhone}"
    } else {
        // A non-blank zalo value is returned unchanged, whether or not it is a link.
        zalo
    }
}
