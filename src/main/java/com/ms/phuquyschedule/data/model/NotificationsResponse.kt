/*
 * Wraps the notifications reply, pairing the server's total field with the parsed AppNotification
 * items.
 */
package com.ms.phuquyschedule.data.model

import com.google.gson.annotations.SerializedName

data class NotificationsResponse(
    @SerializedName("total")         val total         : Int   = 0,
    @SerializedName("notifications") val notifications : List<AppNotification> = emptyList()
)
