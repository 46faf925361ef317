/*
 * Carries the optional message Gson reads from a refresh reply.
 */
package com.ms.phuquyschedule.data.model

import com.google.gson.annotations.SerializedName

data class RefreshResponse(
    @SerializedName("message")
    val message: String? = null
)
