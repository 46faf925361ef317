/*
 * Tests ScheduleViewModel under Robolectric against a TestApi rule whose bodies map sets what each
 * endpoint path returns; paths with no body behave as failed requests, as the error test relies
 * on. Each test builds a fresh view model, which starts loading by itself. It then drives the main
 * looper until the UI state settles and asserts on dates, errors, health and the departures left
 * after filtering. The cases cover the fallback from combined to all schedules, a cached timetable
 * surviving a server outage, and filter and sort rules.
 */
package com.ms.phuquyschedule.viewmodel

import android.os.Looper
import com.ms.phuquyschedule.TestApi
import com.ms.phuquyschedule.TestApi.Companion.day
import com.ms.phuquyschedule.TestApi.Companion.trip
import com.ms.phuquyschedule.data.model.FerryCompany
import com.ms.phuquyschedule.data.model.TripDirection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ScheduleLoadingTest {
    @get:Rule val api = TestApi()

    private fun newVm() = ScheduleViewModel(RuntimeEnvironment.getApplication())

    /**
     * Checks cond against the current state, idling the main looper and sleeping 20 ms between
     * checks so main-thread and background work can progress; after 10 seconds it fails and
     * reports the last state seen.
     */
    private fun ScheduleViewModel.await(cond: (ScheduleUiState) -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond(uiState.value)) {
            check(System.currentTimeMillis() < end) { "timed out: ${uiState.value}" }
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    /**
     * Settled means neither the first load nor a refresh is running; apply returns the same view
     * model so calls can chain.
     */
    private fun ScheduleViewModel.loaded() = apply { await { !it.isLoading && !it.isRefreshing } }
    /**
     * Departure times of the trips that pass the current filters, in display order.
     */
    private fun ScheduleViewModel.deps() = getFilteredTrips().map { it.departure }

    @Test
    fun combinedTimetableLoadsWithDatesTodayLastUpdatedAndHealth() {
        // A UTC timestamp 300,000 ms old replaces the fixed one in the body, so the last-updated
        // text should read five minutes ago.
        val fiveMinAgo = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(System.currentTimeMillis() - 300_000)
        api.bodies["/api/schedules/combined"] = api.schedules(
            listOf(trip("Superdong", "07:00", day(-2)), trip("Superdong", "09:00", day(-40)), trip("Superdong", "08:00")),
            listOf(trip("Trưng Trắc", "13:00", day(-5), toIsland = false))
        ).replace("2026-01-01T00:00:00Z", fiveMinAgo)
        api.bodies["/api/health"] = """{"status":"ok","total_trips":4}"""
        val vm = newVm().loaded().apply { await { it.apiHealth != null } }
        val s = vm.uiState.value
        // The two past trip dates come first, sorted, then today and the next 30 days; the trip 40
        // days back gives no date.
        assertEquals(listOf(day(-5), day(-2)) + (0..30).map { day(it) }, s.uniqueDates)
        assertEquals(day(), s.selectedDate)
        assertEquals("5 phút trước", s.lastUpdatedText)
        assertEquals(4, s.apiHealth!!.totalTrips)
        assertNull(s.error)
        // Only 08:00 shows, because the selected date defaults to today and the default direction
        // shows trips to the island.
        assertEquals(listOf("08:00"), vm.deps())
    }

    @Test
    fun allSchedulesIsUsedWhenCombinedFails() {
        // Only the all-schedules path has a body, so the combined request fails and the view model
        // must fall back.
        api.bodies["/api/schedules"] = api.schedules(listOf(trip("Superdong", "07:00", day(3))), listOf(trip("Superdong", "15:00", day(3), toIsland = false)))
        val vm = newVm().loaded()
        val s = vm.uiState.value
        // After the fallback, combinedSchedules stays null while dates and trips come from the
        // fallback data.
        assertNull(s.combinedSchedules)
        assertNull(s.error)
        assertTrue(day(3) in s.uniqueDates)
        assertEquals(day(), s.selectedDate)
        vm.selectDate(day(3))
        assertEquals(listOf("07:00"), vm.deps())
        vm.setDirection(TripDirection.PHU_QUY_TO_PHAN_THIET)
        assertEquals(listOf("15:00"), vm.deps())
    }

    @Test
    fun errorTextWhenBothFailAndNothingIsCached() {
        val s = newVm().loaded().uiState.value
        assertEquals("Không thể tải dữ liệu lịch tàu. Vui lòng kiểm tra kết nối mạng!", s.error)
        assertNull(s.apiHealth)
    }

    @Test
    fun newViewModelShowsCachedTimetableWhenServerIsDownThenRefreshes() {
        api.combined(listOf(trip("Superdong", "07:00", day(1))))
        newVm().loaded()
        // Clearing bodies takes the server down, so the second view model can only show what the
        // first one cached.
        api.bodies.clear()
        val vm = newVm()
        vm.selectDate(day(1))
        // The cached trips show before the network attempt ends, without a loading state.
        assertFalse(vm.uiState.value.isLoading)
        assertEquals(listOf("07:00"), vm.deps())
        vm.loaded()
        // A failed load sets no error when cached data exists.
        assertNull(vm.uiState.value.error)
        assertEquals(listOf("07:00"), vm.deps())

        api.combined(listOf(trip("Superdong", "10:00", day(1))))
        vm.loadData(forceRefresh = true)
        // A forced refresh with data already on screen sets isRefreshing, not isLoading.
        assertTrue(vm.uiState.value.isRefreshing)
        assertFalse(vm.uiState.value.isLoading)
        vm.loaded()
        assertEquals(listOf("10:00"), vm.deps())
        // The selected date survives the refresh.
        assertEquals(day(1), vm.uiState.value.selectedDate)
    }

    // A: day 1 07:00, 500k, 10 seats; B: day 1 06:00, 1.2M, 80 seats; C: day 2 05:00, 450k, "30+" seats
    private fun filterVm() = run {
        // One seat count becomes the string "30+", so parsing of non-numeric seat values is
        // exercised too.
        api.combined(
            listOf(
                trip("Superdong", "07:00", day(1), "500.000", 10),
                trip("Phú Quý Express", "06:00", day(1), "1.200.000", 80),
                trip("Chấn Kha", "05:00", day(2), "450.000", 30).replace("\"seats_available\":30", "\"seats_available\":\"30+\"")
            ),
            listOf(trip("Trưng Trắc", "13:00", day(1), toIsland = false))
        )
        newVm().loaded()
    }

    @Test
    fun filtersByDirectionDateCompanyAndSearch() {
        val vm = filterVm()
        // No trips fall on today, the default date, so the list starts empty.
        assertEquals(emptyList<String>(), vm.deps())
        vm.selectDate(day(1))
        assertEquals(listOf("06:00", "07:00"), vm.deps())
        vm.setDirection(TripDirection.PHU_QUY_TO_PHAN_THIET)
        assertEquals(listOf("13:00"), vm.deps())
        vm.setDirection(TripDirection.PHAN_THIET_TO_PHU_QUY)
        vm.selectCompany(FerryCompany.SUPERDONG)
        assertEquals(listOf("07:00"), vm.deps())
        vm.selectCompany(FerryCompany.ALL)
        vm.selectDate(null)
        // Search ignores case and surrounding spaces, and matches company, time, date and price;
        // with the date filter cleared, each query must match exactly one trip.
        for ((q, want) in listOf(" EXPRESS " to "06:00", "chấn" to "05:00", "07:" to "07:00", day(2) to "05:00", "1.200" to "06:00")) {
            vm.setSearchQuery(q)
            assertEquals(q, listOf(want), vm.deps())
        }
    }

    @Test
    fun sortsByDateThenTimeByPriceAndBySeats() {
        val vm = filterVm()
        vm.selectDate(null)
        // The default order is by date, then time, so day 1's 06:00 and 07:00 come before day 2's
        // 05:00.
        assertEquals(listOf("06:00", "07:00", "05:00"), vm.deps())
        vm.setSortOption(SortOption.PRICE_LOWEST)
        // Dotted prices compare as numbers: 450.000, then 500.000, then 1.200.000.
        assertEquals(listOf("05:00", "07:00", "06:00"), vm.deps())
        vm.setSortOption(SortOption.SEATS_MOST)
        // Most seats first: 80, then "30+", which ranks between 80 and 10, then 10.
        assertEquals(listOf("06:00", "05:00", "07:00"), vm.deps())
    }
}
