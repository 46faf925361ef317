/*
 * Holds one route's schedule reply: update time, route label, a total count and the list of Trip
 * entries.
 */
package com.ms.phuquyschedule.data.model

import com.google.gson.annotations.SerializedName

data class RouteScheduleResponse(
    @SerializedName("last_updated") val lastUpdated: String? = null,
    @SerializedName("route")         val route: String? = null,
    @SerializedName("total")         val total: Int = 0,
    @SerializedName("trips")         val trips: List<Trip> = emptyList()
)
