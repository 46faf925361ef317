package com.ms.phuquyschedule.ui

import android.content.Intent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.ms.phuquyschedule.MainActivity
import com.ms.phuquyschedule.TestApi
import com.ms.phuquyschedule.TestApi.Companion.day
import com.ms.phuquyschedule.TestApi.Companion.trip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeScreenTest {
    private val ptPq = listOf(
        trip("Superdong", "07:00", price = "500.000"),
        trip("Chấn Kha", "08:00", price = "400.000", seats = 12),
        trip("Superdong II", "10:00", price = "300.000"),
        trip("Phú Quý Express", "09:30", date = day(1)),
    )
    @get:Rule(order = 0) val api = TestApi().apply { combined(ptPq, listOf(trip("Trưng Trắc", "13:00", toIsland = false))) }
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(t: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty() }
    private fun gone(t: String) = compose.onAllNodesWithText(t).assertCountEquals(0)
    private fun top(t: String) = compose.onNodeWithText(t).fetchSemanticsNode().boundsInRoot.top

    @Before fun loaded() = waitFor("Superdong I")

    @Test
    fun showsTheSelectedDirectionAndSwitches() {
        gone("Trưng Trắc")
        gone("Phú Quý Express")
        // The second direction button reads "Phú Quý → Phan Thiết".
        compose.onAllNodes(hasClickAction() and hasText("Phú Quý") and hasText("Phan Thiết"))[1].performClick()
        waitFor("Trưng Trắc")
        gone("Superdong I")
        gone("Chấn Kha Luxury")
    }

    @Test
    fun pickingAnotherDateShowsItsTrips() {
        compose.onNodeWithText("Hôm nay").assertExists()
        compose.onNodeWithText(day(1).take(5)).performClick()
        waitFor("Phú Quý Express")
        gone("Superdong I")
    }

    @Test
    fun searchNarrowsTheCards() {
        compose.onNode(hasSetTextAction()).performTextInput("chấn")
        compose.waitForIdle()
        compose.onNodeWithText("Chấn Kha Luxury").assertExists()
        gone("Superdong I")
    }

    @Test
    fun companyFilterAndPriceSortOrderTheCards() {
        assertTrue(top("Superdong I") < top("Chấn Kha Luxury"))
        compose.onNodeWithContentDescription("Bộ lọc").performClick()
        compose.onNode(hasText("Superdong") and isSelectable()).performClick()
        compose.onNodeWithText("Giá vé thấp nhất").performClick()
        compose.onNodeWithText("Áp Dụng Bộ Lọc").performScrollTo().performClick()
        compose.waitForIdle()
        gone("Chấn Kha Luxury")
        assertTrue(top("Superdong II") < top("Superdong I"))
    }

    @Test
    fun cardOpensItsDetailSheet() {
        compose.onNodeWithText("Chấn Kha Luxury").performClick()
        waitFor("Chi tiết chuyến tàu")
        for (v in listOf(day(), "08:00", "10:30", "Chấn Kha Luxury", "Còn 12 chỗ", "400.000 đ", "Phan Thiết → Phú Quý"))
            compose.onAllNodes(hasText(v) and hasParent(hasAnyChild(hasText("Chi tiết chuyến tàu")))).onFirst().assertExists()
    }

    @Test
    fun bookingHotlineDialsTheCompany() {
        compose.onNode(hasText("Đặt vé") and hasParent(hasText("Chấn Kha Luxury"))).performClick()
        waitFor("Chấn Kha Luxury • Ngày ${day()} • Xuất bến 08:00")
        compose.onNodeWithText("Gọi hotline 1900.59.99.97").performClick()
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:1900599997", intent.dataString)
    }

    @Test
    fun refreshReloadsAndBannerCollapses() {
        api.combined(ptPq + trip("Trưng Trắc", "06:00"))
        compose.onNodeWithContentDescription("Làm mới").performClick()
        waitFor("Trưng Trắc")
        compose.onNodeWithContentDescription("Thu nhỏ quảng cáo").performClick()
        compose.onNodeWithText("TÀI TRỢ").assertExists()
        gone("🛵 Thuê xe máy Phú Quý")
    }
}
