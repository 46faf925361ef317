package com.ms.phuquyschedule.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ms.phuquyschedule.ui.theme.isAppInDarkTheme
import java.text.ParseException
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
    // Weekday names are always Vietnamese, whatever the device locale.
    val dayFmt = remember { SimpleDateFormat("EEE", java.util.Locale.forLanguageTag("vi-VN")) }
    val numFmt = remember { SimpleDateFormat("dd/MM", Locale.getDefault()) }
    // Computed once and kept while the ribbon stays composed.
    val todayStr = remember {
        SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
    }
    val isDark = isAppInDarkTheme()

    val listState = rememberLazyListState()

    var hasInitialScrolled by remember { mutableStateOf(false) }
    // Runs again whenever availableDates changes, but only scrolls once per composition.
    // selectedDate is read when the effect runs and does not restart it.
    LaunchedEffect(availableDates) {
        if (!hasInitialScrolled && availableDates.isNotEmpty()) {
            // Entries must be "dd/MM/yyyy" strings, the same format as todayStr, or the lookup
            // never matches.
            val targetDate = selectedDate ?: todayStr
            val index = availableDates.indexOf(targetDate)
            if (index >= 0) {
                // Scroll to a few items before the target date
                listState.scrollToItem(maxOf(0, index - 2))
                // Set only after a match, so a list lacking the target lets a later list retry the
                // scroll.
                hasInitialScrolled = true
            }
        }
    }

    LazyRow(
        state = listState,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        contentPadding = PaddingValues(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Compose requires unique keys, so availableDates must not hold the same string twice.
        items(availableDates, key = { it }) { dateStr ->
            val isSelected = dateStr == selectedDate
            val isToday = dateStr == todayStr

            // Parse date for display
            val displayName: String
            val dayNum: String
            try {
                // parse throws ParseException rather than returning null when no date can be read,
                // so the !! holds.
                val date = inputFmt.parse(dateStr)!!
                displayName = dayFmt.format(date).uppercase()
                dayNum = numFmt.format(date)
            } catch (_: ParseException) {
                // Unparseable entries show the raw string and drop the second line.
                displayName = dateStr
                dayNum = ""
            }

            val accentColor = if (isDark) Color(0xFFFFB87A) else Color(0xFFF5841F)
            val backgroundColor by animateColorAsState(
                targetValue = if (isSelected) accentColor else if (isDark) Color(0xFF303030) else Color.White,
                label = "dateBackground"
            )
            val textColor by animateColorAsState(
                targetValue = when {
                    // Selection takes precedence over today, since the accent background would
                    // hide accent text.
                    isSelected -> Color.White
                    isToday -> accentColor
                    isDark -> Color.White
                    else -> Color.Black
                },
                label = "dateText"
            )

            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(backgroundColor)
                    .clickable { onDateSelected(dateStr) }
                    .widthIn(min = 50.dp)
                    .padding(horizontal = 11.dp, vertical = 7.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = displayName,
                    fontSize = 8.sp,
                    color = textColor,
                    fontWeight = if (isToday) FontWeight.Bold else FontWeight.Normal
                )
                if (dayNum.isNotEmpty()) {
                    Text(
                        text = dayNum,
                        fontSize = 12.sp,
                        color = textColor,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}
