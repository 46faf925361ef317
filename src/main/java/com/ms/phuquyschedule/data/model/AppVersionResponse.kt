/*
 * Gson model of a version-check reply. Every field has a default, so absent keys give 0, false or
 * null instead of failing.
 */
package com.ms.phuquyschedule.data.model

import com.google.gson.annotations.SerializedName

/**
 * Version codes are plain integers that can be compared with the installed app's code; a missing
 * minimum reads as 0.
 */
data class AppVersionResponse(
    @SerializedName("latest_version_code") val latestVersionCode: Int = 0,
    @SerializedName("latest_version_name") val latestVersionName: String? = null,
    @SerializedName("min_version_code") val minVersionCode: Int = 0,
    @SerializedName("has_update") val hasUpdate: Boolean = false,
    @SerializedName("force_update") val forceUpdate: Boolean = false,
    @SerializedName("download_url") val downloadUrl: String? = null,
    @SerializedName("release_notes") val releaseNotes: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("current_version_code") val currentVersionCode: Int = 0
)
