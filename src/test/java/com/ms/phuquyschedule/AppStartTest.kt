package com.ms.phuquyschedule

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule(order = 0) val api = TestApi()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnTheTimetableAndEachTabShowsItsScreen() {
        for (tab in listOf("Lịch Tàu", "Đã Lưu", "Đặt Vé", "Cẩm Nang", "Cài Đặt")) {
            compose.onNodeWithText(tab).assertExists()
        }
        compose.onNodeWithText("Cẩm Nang").performClick()
        compose.onNodeWithText("Cẩm nang du lịch đảo Phú Quý").assertExists()
        compose.onNodeWithText("Cài Đặt").performClick()
        compose.onNodeWithText("Giao diện").assertExists()
    }
}
