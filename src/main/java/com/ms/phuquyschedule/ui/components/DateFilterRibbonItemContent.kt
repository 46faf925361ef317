/*
 * Draws one date pill of a horizontal lazy list. The constructor holds the whole list, the current
 * selection, today's string, the theme flag, the click callback and three date formats, and invoke
 * renders the entry at one index. The date string is parsed with inFormat to decide whether it is
 * past and to build its weekday and day-month labels, both cached per date. Selection, today and
 * past status then choose the background, border brush, text colours and weights, and a tap sends
 * the raw date string back through onDateSelected.
 */
package com.ms.phuquyschedule.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ms.phuquyschedule.ui.theme.liquidGlassOceanGradient
import com.ms.phuquyschedule.ui.theme.liquidGlassSurfaceDark
import com.ms.phuquyschedule.ui.theme.liquidGlassSurfaceLight
import com.ms.phuquyschedule.ui.theme.oceanBluePrimary
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Content of a single date pill in the DateFilterRibbon list.
 */
internal class DateFilterRibbonItemContent(
    private val items: List<String>,
    private val selectedDate: String?,
    private val todayStr: String,
    private val isDark: Boolean,
    private val onDateSelected: (String) -> Unit,
    private val inFormat: SimpleDateFormat,
    private val outDayOfWeek: SimpleDateFormat,
    private val outDayAndMonth: SimpleDateFormat
) {
    /**
     * The operator form lets a caller write content(this, index) inside a lazy items block. The
     * index must lie within items, or the lookup throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val date = items[index]
        // Selection is matched by exact string equality, so selectedDate must use the same text
        // form as items. A null selection marks no pill.
        val isSelected = selectedDate == date
        // Today is found by comparing strings, not parsed instants, so todayStr must share the
        // text form of items.
        val isToday = date == todayStr
        // A date is past only when it parses to an instant strictly before todayStr, so today
        // itself is never past. A parse failure or null on either side counts as not past. The
        // cached result is keyed on date alone.
        val isPast = remember(date) {
            try {
                val d = inFormat.parse(date)
                val t = inFormat.parse(todayStr)
                d != null && t != null && d.before(t)
            } catch (e: Exception) { false }
        }
        // If parsing returns null, the labels come from the current date. If parsing throws, the
        // pill shows "Ngày" and the first five characters of date, or all of it if shorter.
        val (dayOfWeekTxt, dateMonthTxt) = remember(date) {
            try {
                val d = inFormat.parse(date) ?: Date()
                // Periods are removed and spaces trimmed before matching, so a weekday formatted
                // as "T2." becomes "T2", lowercases to "t2" and maps to "Th 2".
                var dow = outDayOfWeek.format(d).replace(".", "").trim()
                // Normalize the various locale spellings of the weekday to a short label
                dow = when (dow.lowercase()) {
                    "thứ hai", "t2", "th 2", "thứ 2" -> "Th 2"
                    "thứ ba",  "t3", "th 3", "thứ 3" -> "Th 3"
                    "thứ tư",  "t4", "th 4", "thứ 4" -> "Th 4"
                    "thứ năm", "t5", "th 5", "thứ 5"  -> "Th 5"
                    "thứ sáu", "t6", "th 6", "thứ 6"  -> "Th 6"
                    "thứ bảy", "t7", "th 7", "thứ 7"  -> "Th 7"
                    "chủ nhật","cn"                    -> "CN"
                    else -> dow.replaceFirstChar { it.uppercase() }
                }
                // The day-month text is shown exactly as outDayAndMonth formats it, with no
                // normalisation.
                val dm = outDayAndMonth.format(d)
                dow to dm
            } catch (e: Exception) { "Ngày" to date.take(5) }
        }

        // A selected pill gets a transparent surface here because its gradient is applied in the
        // Box modifier instead. Today gets a fixed translucent tint chosen by theme, and every
        // other date gets the glass surface for the theme.
        val bgSurface = if (isSelected) Color.Transparent else if (isToday) {
            if (isDark) Color(0x330284C7) else Color(0x20BAE6FD)
        } else {
            if (isDark) liquidGlassSurfaceDark else liquidGlassSurfaceLight
        }

        // Both text colours animate over 180 ms whenever selection or past status changes. Past
        // dates are dimmed, with weekday alpha at 0.50 instead of 0.80 and date alpha at 0.45
        // instead of 1.0.
        val textDayColor by animateColorAsState(
            targetValue = if (isSelected) Color.White.copy(alpha = 0.90f) else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = if (isPast) 0.50f else 0.80f),
            animationSpec = tween(180), label = "date_pill_dow"
        )
        val textDateColor by animateColorAsState(
            targetValue = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurface.copy(alpha = if (isPast) 0.45f else 1.0f),
            animationSpec = tween(180), label = "date_pill_date"
        )

        // The border brush checks selection first, so a selected today pill gets the white border
        // rather than the blue one.
        val glassBorderBrush = if (isSelected) {
            Brush.linearGradient(listOf(Color.White.copy(alpha = 0.60f), Color.White.copy(alpha = 0.20f)))
        } else if (isToday) {
            Brush.linearGradient(listOf(oceanBluePrimary, oceanBluePrimary.copy(alpha = 0.40f)))
        } else {
            Brush.linearGradient(
                listOf(
                    if (isDark) Color(0x26FFFFFF) else Color(0x80FFFFFF),
                    if (isDark) Color(0x10FFFFFF) else Color(0x33FFFFFF)
                )
            )
        }

        // Clipping comes first so the background and border follow the 13 dp corners. Clickable
        // sits before padding, so the padded area also takes taps.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(13.dp))
                .then(
                    when {
                        isSelected -> Modifier.background(liquidGlassOceanGradient)
                        else -> Modifier.background(bgSurface)
                    }
                )
                .border(
                    width = if (isToday && !isSelected) 1.5.dp else 1.dp,
                    brush = glassBorderBrush,
                    shape = RoundedCornerShape(13.dp)
                )
                .clickable { onDateSelected(date) }
                .padding(horizontal = 13.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Today shows "Hôm nay" in place of its weekday, at a smaller size. While today is
                // not selected, its blue colour bypasses the animated colour. Once it is selected,
                // the animated white is used.
                Text(
                    text = if (isToday) "Hôm nay" else dayOfWeekTxt,
                    color = if (isToday && !isSelected) oceanBluePrimary else textDayColor,
                    fontSize = if (isToday) 10.sp else 11.5.sp,
                    fontWeight = if (isSelected || isToday) FontWeight.ExtraBold else FontWeight.SemiBold,
                    softWrap = false,
                    maxLines = 1
                )
                // The second line always shows the day-month text, today included, with weight
                // raised for today or the selection.
                Text(
                    text = dateMonthTxt,
                    color = if (isToday && !isSelected) oceanBluePrimary else textDateColor,
                    fontSize = 13.5.sp,
                    fontWeight = if (isSelected || isToday) FontWeight.Black else FontWeight.SemiBold,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    }
}
