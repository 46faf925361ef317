/*
 * Shows a horizontally scrolling row of date pills built from "dd/MM/yyyy" strings, and reports
 * taps through onDateSelected. The formatters, today's string and the theme flag are passed with
 * the list and selection to DateFilterRibbonItemContent, whose result draws each pill by index.
 * Once a list holding the selected date (or today) arrives, the row jumps so that date sits near
 * the start.
 */
package com.ms.phuquyschedule.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ms.phuquyschedule.ui.theme.isAppInDarkTheme
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun DateFilterRibbon(
    selectedDate: String?,
    availableDates: List<String>,
    onDateSelected: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val inputFmt = remember { SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()) }
    val dayFmt = remember { SimpleDateFormat("EEE", Locale.forLanguageTag("vi-VN")) }
    val numFmt = remember { SimpleDateFormat("dd/MM", Locale.getDefault()) }
    // Because it is remembered, today's string stays fixed while this composable stays in
    // composition, even past midnight.
    val todayStr = remember {
        SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
    }
    val isDark = isAppInDarkTheme()

    val listState = rememberLazyListState()

    // Makes the jump happen once: the effect reruns on every new availableDates, but only a
    // successful lookup sets this flag.
    var hasInitialScrolled by remember { mutableStateOf(false) }
    LaunchedEffect(availableDates) {
        if (!hasInitialScrolled && availableDates.isNotEmpty()) {
            val targetDate = selectedDate ?: todayStr
            val index = availableDates.indexOf(targetDate)
            // A missing date gives -1, which leaves the flag false so a later list can still
            // trigger the jump; index 5 scrolls to item 3, and index 1 clamps to 0.
            if (index >= 0) {
                // Scroll to a few items before the target date
                listState.scrollToItem(maxOf(0, index - 2))
                hasInitialScrolled = true
            }
        }
    }

    val pill = DateFilterRibbonItemContent(
        availableDates, selectedDate, todayStr, isDark, onDateSelected, inputFmt, dayFmt, numFmt
    )

    LazyRow(
        state = listState,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        contentPadding = PaddingValues(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each date string is a key, so dates in the list must be unique.
        items(availableDates.size, key = { availableDates[it] }) { index ->
            pill.invoke(this, index)
        }
    }
}
