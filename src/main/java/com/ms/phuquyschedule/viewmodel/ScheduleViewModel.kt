/*
 * Holds the schedule screen's state in one StateFlow of ScheduleUiState and fills it from several
 * sources started in init. Those sources are the theme saved in shared preferences, a cached
 * schedule JSON read synchronously, and network loads for schedules, notifications, places and an
 * app update check, each in its own viewModelScope coroutine. Schedule loading tries the combined
 * endpoint first and falls back to the all-schedules endpoint, keeping whichever result it got and
 * nulling the other. Filter, sort, search and dialog actions only copy new values into the state.
 * getFilteredTrips derives the visible list from a snapshot of that state, so it must be called
 * again after any change.
 */
package com.ms.phuquyschedule.viewmodel

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ms.phuquyschedule.data.api.ApiClient
import com.ms.phuquyschedule.data.local.SavedTripsManager
import com.ms.phuquyschedule.data.model.AppThemeMode
import com.ms.phuquyschedule.data.model.CombinedScheduleResponse
import com.ms.phuquyschedule.data.model.FerryCompany
import com.ms.phuquyschedule.data.model.Trip
import com.ms.phuquyschedule.data.model.TripDirection
import com.ms.phuquyschedule.data.repository.FerryRepository
import com.ms.phuquyschedule.util.AppUpdater
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * ScheduleViewModel — manages UI state and data loading for the schedule screen.
 */
class ScheduleViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The same instance backs both the repository, which receives it here, and the bookmark
     * methods below, so both read saved trips from one manager.
     */
    private val savedTripsManager = SavedTripsManager.getInstance(application)
    internal val repository = FerryRepository(savedTripsManager = savedTripsManager)
    /**
     * A private preferences file that holds the theme choice under the key theme_mode, stored as
     * the enum's name.
     */
    private val sharedPrefs = application.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    /**
     * Starts in the loading state with today's date selected, and loadCachedDataFirst may replace
     * this before any network result arrives. It is internal rather than private, so other code in
     * the module can update it.
     */
    internal val _uiState = MutableStateFlow(ScheduleUiState(
        isLoading = true,
        selectedDate = getTodayDateString()
    ))
    val uiState: StateFlow<ScheduleUiState> = _uiState.asStateFlow()

    /**
     * Exposed unchanged from SavedTripsManager, so bookmark changes show up here and not in
     * uiState.
     */
    val savedTripsFlow: StateFlow<List<Trip>> = savedTripsManager.savedTrips

    /**
     * The order matters. loadCachedDataFirst runs synchronously before loadData launches, so
     * loadData's hasCache check already sees cached schedules and shows the refresh indicator
     * instead of the full loading state.
     */
    init {
        loadThemeMode()
        loadCachedDataFirst()
        loadData()
        loadNotifications()
        loadPlaces()
        checkForUpdate()
    }

    fun loadThemeMode() {
        // A missing key reads as SYSTEM. The stored value is the mode.name written by
        // setThemeMode, and it is turned back into a mode through AppThemeMode.fromString.
        val modeStr = sharedPrefs.getString("theme_mode", "SYSTEM")
        val mode = AppThemeMode.fromString(modeStr ?: "SYSTEM")
        _uiState.update { it.copy(themeMode = mode) }
    }

    fun setThemeMode(mode: AppThemeMode) {
        // apply() writes to disk asynchronously while the state update is immediate, so the UI
        // changes without waiting for the write.
        sharedPrefs.edit().putString("theme_mode", mode.name).apply()
        _uiState.update { it.copy(themeMode = mode) }
    }

    fun loadPlaces() {
        viewModelScope.launch {
            _uiState.update { it.copy(isPlacesLoading = true) }
            // A failed Result gives null, which only clears the loading flag and leaves any
            // earlier placesData in place.
            repository.getPlaces().getOrNull()?.let { placesData ->
                _uiState.update { it.copy(placesData = placesData, isPlacesLoading = false) }
            } ?: _uiState.update { it.copy(isPlacesLoading = false) }
        }
    }

    fun loadNotifications() {
        viewModelScope.launch {
            try {
                val response = ApiClient.ferryApiService.getNotifications()
                // An empty list leaves the dialog state untouched. Any exception, including a
                // network failure, is swallowed so the rest of the screen still loads.
                if (response.notifications.isNotEmpty()) {
                    _uiState.update { it.copy(
                        pendingNotifications = response.notifications,
                        showNotificationDialog = true,
                        currentNotification = response.notifications.first(),
                        totalNotifications = response.notifications.size
                    )}
                }
            } catch (_: Exception) {
                // Ignore notification error
            }
        }
    }

    fun dismissNotification() {
        // Drops the notification currently shown at the head of the queue, and the dialog stays
        // open while items remain. totalNotifications is not changed here, so it keeps the count
        // from the original response. With three pending, two calls leave one shown and a third
        // call closes the dialog.
        val remaining = _uiState.value.pendingNotifications.drop(1)
        _uiState.update { it.copy(
            pendingNotifications = remaining,
            showNotificationDialog = remaining.isNotEmpty(),
            currentNotification = remaining.firstOrNull()
        )}
    }

    private fun loadCachedDataFirst() {
        val cached = savedTripsManager.getOfflineCache("combined_schedules")
        // A null or blank entry under combined_schedules skips straight to the network load.
        if (!cached.isNullOrBlank()) {
            try {
                val gson = Gson()
                val response = gson.fromJson(cached, CombinedScheduleResponse::class.java)
                // A cache with both direction lists empty is ignored, so isLoading stays true
                // until loadData finishes.
                if (response != null && (response.phanThietPhuQuy.isNotEmpty() || response.phuQuyPhanThiet.isNotEmpty())) {
                    val allDates = (response.phanThietPhuQuy + response.phuQuyPhanThiet).mapNotNull { it.date }.toSet()
                    val fullDates = generateFullDateRange(allDates)
                    
                    val today = getTodayDateString()
                    // Today is normally present because generateFullDateRange always keeps offset
                    // zero. The other branches matter only if the day changes between the two
                    // calls.
                    val defaultDate = if (today in fullDates) today else fullDates.firstOrNull { it >= today } ?: today

                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            combinedSchedules = response,
                            uniqueDates = fullDates,
                            selectedDate = defaultDate,
                            lastUpdatedText = formatLastUpdated(response.lastUpdated)
                        )
                    }
                }
            } catch (_: Exception) {
                // Ignore cache read error
            }
        }
    }

    private fun getTodayDateString(): String {
        // Uses the device's default time zone and the same dd/MM/yyyy pattern as the date strings
        // compared against trip.date.
        return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
    }

    /**
     * Builds the date list from 30 days before now to 30 days after. A past day appears only if
     * some trip carries that exact string, while today and the next 30 days always appear, with or
     * without trips. Data dates outside this window are dropped. For example, with trips 5 days
     * ago and 40 days ahead, the result is that past date followed by 31 consecutive days starting
     * today, in ascending order.
     */
    private fun generateFullDateRange(availableInData: Set<String>): List<String> {
        val today = Calendar.getInstance()
        val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val dates = mutableListOf<String>()
        
        for (daysOffset in -30..30) {
            // A fresh Calendar for each offset, so every add starts from now instead of
            // accumulating.
            val c = Calendar.getInstance()
            c.add(Calendar.DAY_OF_YEAR, daysOffset)
            val dateStr = formatter.format(c.time)
            if (dateStr in availableInData || daysOffset >= 0) {
                dates.add(dateStr)
            }
        }
        return dates
    }

    // ── Data Loading ────────────────────────────────────────────────────

    fun loadData(forceRefresh: Boolean = false) {
        viewModelScope.launch {
            // Either cached schedules or previously loaded schedules count as having data.
            val hasCache = _uiState.value.combinedSchedules != null ||
                    _uiState.value.allSchedules != null
            _uiState.update {
                // With no data and no forceRefresh, the full-screen loading state shows, and
                // otherwise only the refresh indicator does. A forced refresh with no data gives
                // isLoading false and isRefreshing true.
                it.copy(
                    isLoading = !hasCache && !forceRefresh,
                    isRefreshing = forceRefresh || hasCache,
                    error = null
                )
            }

            // Started as a child of this coroutine, so it runs alongside the schedule fetch and is
            // cancelled with it. Its result is not awaited here.
            launch(block = ApiHealthLoader(this@ScheduleViewModel))

            // Fetch combined schedules
            val combinedResult = repository.getCombinedSchedules()

            if (combinedResult.isSuccess) {
                val data = combinedResult.getOrThrow()
                val allDates = (data.phanThietPhuQuy + data.phuQuyPhanThiet)
                    .mapNotNull { it.date }.toSet()
                val fullDates = generateFullDateRange(allDates)
                
                val today = getTodayDateString()
                val currentlySelected = _uiState.value.selectedDate
                // A date the user already picked survives a reload as long as it is still in the
                // new range, and otherwise today is chosen.
                val defaultDate = if (currentlySelected != null && currentlySelected in fullDates) {
                    currentlySelected
                } else if (today in fullDates) {
                    today
                } else {
                    fullDates.firstOrNull { it >= today } ?: today
                }

                _uiState.update {
                    // allSchedules is nulled so that getFilteredTrips reads only the combined
                    // response.
                    it.copy(
                        combinedSchedules = data,
                        allSchedules = null,
                        uniqueDates = fullDates,
                        selectedDate = defaultDate,
                        isLoading = false,
                        isRefreshing = false,
                        error = null,
                        lastUpdatedText = formatLastUpdated(data.lastUpdated)
                    )
                }
            } else {
                // Fallback to all-schedules
                val allResult = repository.getAllSchedules()
                if (allResult.isSuccess) {
                    // allData is handled as nullable. A null body yields an empty date set, so the
                    // dates become only today and the following 30 days.
                    val allData = allResult.getOrNull()
                    val allSchedules = (allData?.phanThietPhuQuy ?: emptyList()) +
                            (allData?.phuQuyPhanThiet ?: emptyList())
                    val allDates = allSchedules.mapNotNull { it.date }.toSet()
                    
                    val fullDates = generateFullDateRange(allDates)
                    val today = getTodayDateString()
                    val currentlySelected = _uiState.value.selectedDate

                    val defaultDate = if (currentlySelected != null && currentlySelected in fullDates) {
                        currentlySelected
                    } else if (today in fullDates) {
                        today
                    } else {
                        // Unlike the combined path, this fallback takes the first date in the
                        // list, which may be a past date that has trips.
                        fullDates.firstOrNull() ?: today
                    }

                    _uiState.update {
                        it.copy(
                            combinedSchedules = null,
                            allSchedules = allData,
                            uniqueDates = fullDates,
                            selectedDate = defaultDate,
                            isLoading = false,
                            isRefreshing = false,
                            error = null,
                            lastUpdatedText = formatLastUpdated(allData?.lastUpdated)
                        )
                    }
                } else {
                    // When data already exists, a failed refresh keeps the shown schedules and
                    // only stops the spinner. The error message is set only when there is nothing
                    // to show.
                    if (!hasCache) {
                        _uiState.update {
                            it.copy(
                                error = "Không thể tải dữ liệu lịch tàu. Vui lòng kiểm tra kết nối mạng!",
                                isLoading = false,
                                isRefreshing = false
                            )
                        }
                    } else {
                        _uiState.update { it.copy(isRefreshing = false) }
                    }
                }
            }
        }
    }

    // ── Filter Actions ──────────────────────────────────────────────────

    fun setDirection(direction: TripDirection) {
        _uiState.update { it.copy(selectedDirection = direction) }
    }

    fun selectDate(date: String?) {
        _uiState.update { it.copy(selectedDate = date) }
    }

    fun selectCompany(company: FerryCompany) {
        _uiState.update { it.copy(selectedCompany = company) }
    }

    fun setSortOption(sortOption: SortOption) {
        _uiState.update { it.copy(sortOption = sortOption) }
    }

    fun setSearchQuery(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
    }

    fun setFilterSheetOpen(isOpen: Boolean) {
        _uiState.update { it.copy(isFilterSheetVisible = isOpen) }
    }

    /**
     * One update sets all three choices and closes the sheet, so collectors never see a
     * half-applied filter.
     */
    fun applyFilters(company: FerryCompany, date: String?, sort: SortOption) {
        _uiState.update {
            it.copy(
                selectedCompany = company,
                selectedDate = date,
                sortOption = sort,
                isFilterSheetVisible = false
            )
        }
    }

    // ── Trip Detail ─────────────────────────────────────────────────────

    fun showTripDetail(trip: Trip?) {
        _uiState.update { it.copy(selectedTripForDetail = trip) }
    }

    /**
     * Only SavedTripsManager changes here, and the UI learns of the change through savedTripsFlow.
     */
    fun toggleBookmark(trip: Trip) {
        savedTripsManager.toggleSaveTrip(trip)
    }

    fun isTripSaved(trip: Trip): Boolean {
        return savedTripsManager.isTripSaved(trip)
    }

    // ── Update Check ────────────────────────────────────────────────────

    fun checkForUpdate() {
        viewModelScope.launch {
            val context = getApplication<Application>()
            // Any failure while reading the package info ends the check without touching state.
            val versionCode = try {
                val pm = context.packageManager
                val packageInfo = pm.getPackageInfo(context.packageName, 0)
                if (Build.VERSION.SDK_INT >= 28)
                    // On API 28 and above, the long version code is truncated to Int before it is
                    // sent to checkVersion.
                    packageInfo.longVersionCode.toInt()
                else
                    @Suppress("DEPRECATION") packageInfo.versionCode
            } catch (_: Exception) {
                return@launch
            }

            try {
                val result = repository.checkVersion(versionCode)
                result.getOrNull()?.let { info ->
                    if (info.hasUpdate) {
                        // If an APK was already downloaded, no new download starts and the dialog
                        // opens with that APK's path.
                        val downloaded = AppUpdater.getDownloadedApk(getApplication())
                        if (downloaded != null) {
                            _uiState.update { it.copy(
                                updateInfo = info,
                                showUpdateDialog = true,
                                isDownloadingUpdate = false,
                                downloadedApkPath = downloaded.absolutePath
                            )}
                        } else {
                            _uiState.update { it.copy(updateInfo = info, showUpdateDialog = true) }
                            // Without a download URL, the dialog shows but no download starts.
                            if (!info.downloadUrl.isNullOrBlank()) {
                                startDownloadUpdate(info.downloadUrl)
                            }
                        }
                    }
                }
            } catch (_: Exception) {
                // Ignore update check error
            }
        }
    }

    fun startDownloadUpdate(downloadUrl: String) {
        // Progress restarts at 0. Within this class, only markDownloadComplete clears the
        // downloading flag set here.
        _uiState.update { it.copy(isDownloadingUpdate = true, downloadProgress = 0) }
        AppUpdater.startDownload(getApplication(), downloadUrl)
    }

    fun markDownloadComplete(apkPath: String?) {
        // apkPath may be null, and progress is still set to 100 in that case.
        _uiState.update { it.copy(
            isDownloadingUpdate = false,
            downloadProgress = 100,
            downloadedApkPath = apkPath
        )}
    }

    fun dismissUpdateDialog() {
        val info = _uiState.value.updateInfo
        // A forced update cannot be dismissed, so the call returns and the dialog stays open.
        if (info != null && info.forceUpdate) return
        _uiState.update { it.copy(showUpdateDialog = false) }
    }

    fun showUpdateDialogManually() {
        _uiState.update { it.copy(showUpdateDialog = true) }
    }

    // ── Computed Helpers ────────────────────────────────────────────────

    /** Get filtered, sorted trips based on current state. */
    fun getFilteredTrips(): List<Trip> {
        // Reads a single snapshot, so every filter below works on this same state even if the flow
        // changes meanwhile.
        val state = _uiState.value
        // Combined data takes priority over all-schedules data, and with neither loaded the list
        // is empty.
        var result: List<Trip> = when (state.selectedDirection) {
            TripDirection.PHAN_THIET_TO_PHU_QUY ->
                state.combinedSchedules?.phanThietPhuQuy
                    ?: state.allSchedules?.phanThietPhuQuy
                    ?: emptyList()
            TripDirection.PHU_QUY_TO_PHAN_THIET ->
                state.combinedSchedules?.phuQuyPhanThiet
                    ?: state.allSchedules?.phuQuyPhanThiet
                    ?: emptyList()
        }

        // Filter by date
        if (!state.selectedDate.isNullOrBlank()) {
            // Uses exact string equality with the selected date. A null or blank selection keeps
            // every date.
            result = result.filter { it.date == state.selectedDate }
        }

        // Filter by company
        if (state.selectedCompany != FerryCompany.ALL) {
            // Compares against the trip's companyEnum, and the ALL selection skips this step
            // entirely.
            result = result.filter { trip ->
                trip.companyEnum == state.selectedCompany
            }
        }

        // Search filter
        if (state.searchQuery.isNotBlank()) {
            // The query is trimmed and lowercased once. Date and price are matched as stored,
            // without lowercasing.
            val q = state.searchQuery.trim().lowercase()
            result = result.filter { trip ->
                (trip.company?.lowercase()?.contains(q) == true) ||
                (trip.ship?.lowercase()?.contains(q) == true) ||
                (trip.departure?.lowercase()?.contains(q) == true) ||
                (trip.date?.contains(q) == true) ||
                (trip.price?.contains(q) == true)
            }
        }

        // Sort
        result = when (state.sortOption) {
            // Primary order by date, then by departure time
            SortOption.TIME_EARLIEST -> result.sortedWith(
                ThenByDepartureTime(
                    compareBy<Trip> { trip -> parseDateToSortable(trip.date) }
                )
            )
            // Missing or digit-free prices map to Long.MAX_VALUE and therefore sort last.
            SortOption.PRICE_LOWEST -> result.sortedBy { trip ->
                parsePriceToNumber(trip.price)
            }
            // Sorted in descending order, so trips whose seats cannot be read count as 0 and end
            // up last alongside truly full ones.
            SortOption.SEATS_MOST -> result.sortedByDescending { trip ->
                parseSeatsToNumber(trip.seatsAvailableRaw)
            }
        }

        return result
    }

    // ── Private Helpers ─────────────────────────────────────────────────

    private fun parseDateToSortable(dateStr: String?): Long {
        // Blank or unparseable dates become 0, which sorts them before every real date.
        if (dateStr.isNullOrBlank()) return 0L
        return try {
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(dateStr)?.time ?: 0L
        } catch (_: Exception) { 0L }
    }

    private fun parsePriceToNumber(priceStr: String?): Long {
        if (priceStr.isNullOrBlank()) return Long.MAX_VALUE
        // Every non-digit character is removed, so separators and currency text disappear and
        // 350.000đ becomes 350000. Digits from separate numbers in the same string are joined into
        // one.
        val cleaned = priceStr.filter { it.isDigit() }
        return cleaned.toLongOrNull() ?: Long.MAX_VALUE
    }

    private fun parseSeatsToNumber(raw: JsonElement?): Int {
        // JSON null, arrays and objects all count as 0 seats.
        if (raw == null || raw.isJsonNull) return 0
        return try {
            if (raw.isJsonPrimitive) {
                val primitive = raw.asJsonPrimitive
                if (primitive.isNumber) {
                    raw.asInt
                } else {
                    // Text values keep only their digits, so "12 seats" gives 12, and text with no
                    // digits gives 0.
                    raw.asString.filter { it.isDigit() }.toIntOrNull() ?: 0
                }
            } else {
                0
            }
        } catch (_: Exception) {
            0
        }
    }

    private fun formatLastUpdated(isoString: String?): String {
        // A missing timestamp is shown with the just-now label.
        if (isoString.isNullOrBlank()) return "Vừa xong"
        return try {
            // Drop fractional seconds so the timestamp fits the parser pattern
            val cleaned = if (isoString.contains(".")) {
                // Everything from the first dot onward is replaced by Z, so ...T08:30:15.123Z
                // becomes ...T08:30:15Z. The result always ends in the Z that the pattern below
                // expects literally.
                isoString.substringBefore(".") + "Z"
            } else {
                isoString
            }
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            // The Z in the pattern is a literal rather than a zone field, so UTC must be set
            // explicitly or the time would be read as local time.
            parser.timeZone = TimeZone.getTimeZone("UTC")
            val date = parser.parse(cleaned) ?: return "Vừa xong"

            val diffMs = System.currentTimeMillis() - date.time
            // Counts whole minutes, truncated, so 90 seconds gives 1. A timestamp in the future
            // gives a negative value and therefore the just-now label.
            val diffMins = diffMs / (1000 * 60)

            when {
                diffMins < 1 -> "Vừa xong"
                // From 1 to 59 minutes the label shows a relative count. At 60 or more it switches
                // to the clock time and day/month in the device's time zone.
                diffMins < 60 -> "$diffMins phút trước"
                else -> SimpleDateFormat("HH:mm - dd/MM", Locale.getDefault()).format(date)
            }
        } catch (_: Exception) {
            "Mới cập nhật"
        }
    }
}
