/*
 * Gson model of an in-app notice. Every parameter has a default, so Kotlin generates a no-arg
 * constructor and keys missing from the JSON keep these defaults.
 */
package com.ms.phuquyschedule.data.model

import com.google.gson.annotations.SerializedName

data class AppNotification(
    @SerializedName("id") val id: String = "",
    @SerializedName("type") val type: String = "admin_notice",
    @SerializedName("title") val title: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("from_date") val fromDate: String = "",
    @SerializedName("to_date") val toDate: String = "",
    @SerializedName("priority") val priority: String = "normal",
    @SerializedName("created_at") val createdAt: String = ""
) {
    val notificationType: NotificationType get() = NotificationType.from(type)
    /**
     * Only the exact lowercase string "high" counts as high priority.
     */
    val isHighPriority: Boolean get() = priority == "high"
}
