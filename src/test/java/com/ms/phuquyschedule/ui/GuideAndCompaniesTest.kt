package com.ms.phuquyschedule.ui

import android.content.Intent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import com.ms.phuquyschedule.MainActivity
import com.ms.phuquyschedule.TestApi
import com.ms.phuquyschedule.viewmodel.ScheduleViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuideAndCompaniesTest {
    @get:Rule(order = 0) val api = TestApi().apply {
        bodies["/api/places"] = """{"accommodations":[{"name":"Nhà nghỉ Thử","address":"12 Đường Thử","phone":"0123 456 789"},
            {"name":"Homestay Thử","address":"34 Đường Thử","zalo":"https://zalo.me/test-home"}],"dining":[]}"""
    }
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private val list get() = compose.onNode(hasScrollToNodeAction())

    private fun assertStarted(action: String, data: String) = shadowOf(compose.activity).nextStartedActivity.let {
        assertEquals(action, it.action); assertEquals(data, it.dataString)
    }

    @Test
    fun fourCompaniesShowTheirHotlinesAndCallDialsTheChosenOne() {
        compose.onNodeWithText("Đặt Vé").performClick()
        mapOf("Superdong" to "0252 3765 999", "Phú Quý Express" to "0908 650 584 - 088 926 2277",
            "Chấn Kha Luxury" to "1900.59.99.97", "Trưng Trắc" to "1900.599.872").forEach { (name, hotline) ->
            list.performScrollToNode(hasText("Hotline: $hotline"))
            compose.onNodeWithText(name).assertIsDisplayed()
            compose.onNodeWithText("Hotline: $hotline").assertIsDisplayed()
        }
        compose.onNodeWithText("Gọi 1900.59.99.97").performClick()
        assertStarted(Intent.ACTION_DIAL, "tel:1900599997")
    }

    @Test
    fun guideShowsPlacesFromTheServerAndContactCallsOrOpensZalo() {
        val vm = ViewModelProvider(compose.activity)[ScheduleViewModel::class.java]
        compose.waitUntil(10_000) { vm.uiState.value.placesData != null }
        compose.onNodeWithText("Cẩm Nang").performClick()
        list.performScrollToNode(hasText("Homestay Thử"))
        compose.onNodeWithText("Nhà nghỉ Thử").assertIsDisplayed()
        compose.onNodeWithText("📍 12 Đường Thử").assertIsDisplayed()
        val contact = compose.onAllNodesWithText("Liên hệ").assertCountEquals(2)
        contact[0].performClick()
        assertStarted(Intent.ACTION_DIAL, "tel:0123456789")
        contact[1].performClick()
        assertStarted(Intent.ACTION_VIEW, "https://zalo.me/test-home")
        list.performScrollToNode(hasText("🍜 Ẩm thực"))
        compose.onNodeWithText("Chưa có thông tin.").assertIsDisplayed()
    }
}
