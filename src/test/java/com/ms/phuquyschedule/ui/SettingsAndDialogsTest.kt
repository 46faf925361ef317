package com.ms.phuquyschedule.ui

import android.app.DownloadManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import androidx.activity.ComponentDialog
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import com.ms.phuquyschedule.MainActivity
import com.ms.phuquyschedule.TestApi
import com.ms.phuquyschedule.data.model.AppThemeMode
import com.ms.phuquyschedule.viewmodel.ScheduleViewModel
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsAndDialogsTest {
    @get:Rule(order = 0) val api = TestApi()
    // Before the activity starts: each test's server answers
    @get:Rule(order = 1) val serve = object : TestWatcher() {
        override fun starting(d: Description) {
            val v = """{"has_update":true,"latest_version_code":2,"latest_version_name":"2.0""""
            api.bodies += when (d.methodName.substringBefore("_")) {
                "announcements" -> mapOf("/api/notifications" to """{"total":2,"notifications":[{"id":"1","type":"trip_cancel","title":"Tin một","message":"Nội dung một"},{"id":"2","title":"Tin hai","message":"Nội dung hai"}]}""")
                "forced" -> mapOf("/api/app/version" to """$v,"force_update":true}""")
                "download" -> mapOf("/api/app/version" to """$v,"download_url":"${api.server.url("/app.apk")}"}""")
                else -> emptyMap()
            }
        }
    }
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = compose.activity.application
    private fun vm() = ViewModelProvider(compose.activity)[ScheduleViewModel::class.java]
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun luminance(): Double {
        compose.waitForIdle()
        val v = compose.activity.window.decorView
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
        var sum = 0.0
        for (x in 0 until b.width step 8) for (y in 0 until b.height step 8) {
            val p = b.getPixel(x, y)
            sum += ((p shr 16 and 255) + (p shr 8 and 255) + (p and 255)) / 765.0
        }
        return sum / (((b.width + 7) / 8) * ((b.height + 7) / 8))
    }

    private fun backOnDialog() = compose.runOnUiThread { (ShadowDialog.getLatestDialog() as ComponentDialog).onBackPressedDispatcher.onBackPressed() }

    @Test
    fun darkTheme_darkensTheAppAndHoldsAfterRecreate() {
        compose.onNodeWithText("Cài Đặt").performClick()
        assertTrue(luminance() > 0.7)
        compose.onNodeWithText("Giao diện").performClick()
        compose.onNodeWithText("Giao diện Tối").performClick()
        assertEquals(AppThemeMode.DARK, vm().uiState.value.themeMode)
        assertTrue(luminance() < 0.3)
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("Giao diện Tối").assertIsDisplayed()
        assertTrue(luminance() < 0.3)
        assertEquals(AppThemeMode.DARK, ScheduleViewModel(app).uiState.value.themeMode)
    }

    @Test
    fun announcements_showOneByOneWithTheirCount() {
        compose.waitUntil(10_000) { shown("Tin một") }
        compose.onNodeWithText("Hủy chuyến").assertIsDisplayed()
        compose.onNodeWithText("1/2").assertIsDisplayed()
        compose.onNodeWithText("Đã xem").performClick()
        compose.onNodeWithText("Tin hai").assertIsDisplayed()
        compose.onNodeWithText("2/2").assertIsDisplayed()
        compose.onNodeWithText("Tin một").assertDoesNotExist()
        compose.onNodeWithText("Đã xem").performClick()
        compose.onNodeWithText("Tin hai").assertDoesNotExist()
    }

    @Test
    fun forced_updateDialogStaysAfterDismissAttempts() {
        compose.waitUntil(10_000) { shown("Bản cập nhật bắt buộc") }
        compose.onNodeWithText("Để sau").assertDoesNotExist()
        backOnDialog()
        compose.runOnUiThread { vm().dismissUpdateDialog() }
        compose.onNodeWithText("Bản cập nhật bắt buộc").assertIsDisplayed()
    }

    @Test
    fun download_completedOffersInstallOfThatFile() {
        val dm = shadowOf(app.getSystemService(DownloadManager::class.java))
        compose.waitUntil(10_000) { shown("Đang tải...") }
        val request = shadowOf(dm.getRequest(app.getSharedPreferences("app_updater", 0).getLong("download_id", -1)))
        assertEquals(api.server.url("/app.apk").toString(), request.uri.toString())
        File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "phuquyschedule-update.apk").writeBytes(byteArrayOf(1, 2, 3))
        for (status in listOf(DownloadManager.STATUS_FAILED, DownloadManager.STATUS_SUCCESSFUL)) {
            request.status = status
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(status == DownloadManager.STATUS_SUCCESSFUL, shown("Cài đặt ngay"))
        }
        compose.onNodeWithText("Cài đặt ngay").performClick()
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("com.ms.phuquyschedule.fileprovider", intent.data!!.authority)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertArrayEquals(byteArrayOf(1, 2, 3), app.contentResolver.openInputStream(intent.data!!)!!.readBytes())
        backOnDialog()
        compose.onNodeWithText("Cài đặt ngay").assertDoesNotExist()
    }
}
