/*
 * Holds one immutable snapshot of the schedule screen's state: loading and error flags, the chosen
 * direction, date, company, sort and search text, fetched schedule, health and places data,
 * update-download progress, queued notifications and the theme mode. Every field has a default, so
 * a bare constructor call gives a start state with nothing loaded and no dialog or sheet shown.
 */
package com.ms.phuquyschedule.viewmodel

import com.ms.phuquyschedule.data.model.AppNotification
import com.ms.phuquyschedule.data.model.AppThemeMode
import com.ms.phuquyschedule.data.model.AppVersionResponse
import com.ms.phuquyschedule.data.model.CombinedScheduleResponse
import com.ms.phuquyschedule.data.model.FerryCompany
import com.ms.phuquyschedule.data.model.HealthResponse
import com.ms.phuquyschedule.data.model.PlacesResponse
import com.ms.phuquyschedule.data.model.ScheduleResponse
import com.ms.phuquyschedule.data.model.Trip
import com.ms.phuquyschedule.data.model.TripDirection

/**
 * Being a data class, a new state comes from copy() naming only the changed fields, and equality
 * compares every field, so two states with identical values are equal.
 */
data class ScheduleUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    val selectedDirection: TripDirection = TripDirection.PHAN_THIET_TO_PHU_QUY,
    val selectedDate: String? = null,
    val selectedCompany: FerryCompany = FerryCompany.ALL,
    val sortOption: SortOption = SortOption.TIME_EARLIEST,
    val searchQuery: String = "",
    val combinedSchedules: CombinedScheduleResponse? = null,
    val allSchedules: ScheduleResponse? = null,
    val uniqueDates: List<String> = emptyList(),
    val apiHealth: HealthResponse? = null,
    val lastUpdatedText: String? = null,
    val selectedTripForDetail: Trip? = null,
    val isFilterSheetVisible: Boolean = false,
    // Update feature
    val updateInfo: AppVersionResponse? = null,
    val showUpdateDialog: Boolean = false,
    val isDownloadingUpdate: Boolean = false,
    val downloadProgress: Int = 0,
    val downloadedApkPath: String? = null,
    // Notifications
    val pendingNotifications: List<AppNotification> = emptyList(),
    val showNotificationDialog: Boolean = false,
    val currentNotification: AppNotification? = null,
    val totalNotifications: Int = 0,
    // Places
    val placesData: PlacesResponse? = null,
    val isPlacesLoading: Boolean = false,
    // Theme
    val themeMode: AppThemeMode = AppThemeMode.SYSTEM
)
