package com.ms.phuquyschedule.ui

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.ms.phuquyschedule.MainActivity
import com.ms.phuquyschedule.TestApi
import com.ms.phuquyschedule.data.local.SavedTripsManager
import com.ms.phuquyschedule.viewmodel.ScheduleViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SavedTripsTest {
    @get:Rule(order = 0) val api = TestApi().apply { combined(listOf(TestApi.trip("Superdong", "08:00", TestApi.day(1)))) }
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private val app = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    private fun saveTomorrowsTripFromItsCard() {
        ViewModelProvider(compose.activity)[ScheduleViewModel::class.java].selectDate(TestApi.day(1))
        waitFor("Lưu chuyến", desc = true)
        compose.onNodeWithContentDescription("Lưu chuyến").performClick()
        compose.waitForIdle()
    }

    private fun waitFor(text: String, desc: Boolean = false) = compose.waitUntil(10_000) {
        (if (desc) compose.onAllNodesWithContentDescription(text) else compose.onAllNodesWithText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun savedTripIsListedAfterRestartWithBadgeAndItsReminderNamesTheShip() {
        saveTomorrowsTripFromItsCard()
        compose.onNodeWithText("1", useUnmergedTree = true).assertExists()
        val departure = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse("${TestApi.day(1)} 08:00")!!.time
        assertEquals(listOf(departure - 3_600_000, departure - 900_000), alarms.map { it.triggerAtTime }.sorted())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        alarms.first().operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, posted.size)
        assertTrue(posted[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Superdong I"))

        // Restart: a new view model and a new SavedTripsManager that must read the trip back from storage.
        compose.activity.viewModelStore.clear()
        SavedTripsManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("Đã Lưu").performClick()
        waitFor("1 chuyến trong danh sách")
        compose.onNodeWithText("Superdong I").assertExists()
        compose.onNodeWithContentDescription("Bỏ lưu chuyến").assertExists()
        compose.onNodeWithText("1", useUnmergedTree = true).assertExists()
    }

    @Test
    fun unsavingFromSavedTabCancelsRemindersAndEmptyStateLeadsBackToTimetable() {
        saveTomorrowsTripFromItsCard()
        assertEquals(2, alarms.size)
        compose.onNodeWithText("Đã Lưu").performClick()
        compose.onNodeWithText("Đặt vé").performClick()
        compose.onNodeWithText("Superdong I • Ngày ${TestApi.day(1)} • Xuất bến 08:00").assertExists()

        compose.onNodeWithContentDescription("Bỏ lưu chuyến").performClick()
        waitFor("Chưa có chuyến tàu nào được lưu")
        assertEquals(0, alarms.size)
        assertTrue(SavedTripsManager(app).savedTrips.value.isEmpty())
        compose.onNodeWithText("1", useUnmergedTree = true).assertDoesNotExist()
        compose.onNodeWithText("Khám phá chuyến tìm kiếm").performClick()
        compose.onNodeWithText("Tìm hãng tàu, giờ chạy, giá vé...").assertExists()
    }
}
