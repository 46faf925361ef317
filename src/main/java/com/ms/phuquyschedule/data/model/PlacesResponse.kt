/*
 * Groups the places reply into two Gson-mapped lists, accommodations and dining, each empty when
 * absent.
 */
package com.ms.phuquyschedule.data.model

import com.google.gson.annotations.SerializedName

data class PlacesResponse(
    @SerializedName("accommodations")
    val accommodations: List<PlaceItem> = emptyList(),

    @SerializedName("dining")
    val dining: List<PlaceItem> = emptyList()
)
