/*
 * Shows the fields of one trip in a modal bottom sheet as label–value rows, under a title and the
 * route name, with a bookmark toggle and a booking button at the bottom. The sheet owns no state.
 * Whether it is shown and whether the trip is bookmarked are decided by the caller, which receives
 * taps through the three callbacks. Every row goes through the private DetailRow helper, so all
 * labels share one fixed-width column and all values align to the right edge.
 */
package com.ms.phuquyschedule.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ms.phuquyschedule.data.model.Trip
import com.ms.phuquyschedule.ui.theme.oceanBluePrimary

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TripDetailBottomSheet(
    trip: Trip,
    isBookmarked: Boolean,
    onBookmarkToggle: () -> Unit,
    onBookClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // skipPartiallyExpanded opens the sheet straight to full height. Swiping down or tapping
    // outside only calls onDismiss; the sheet disappears when the caller stops composing it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp)
        ) {
            Text(
                text = "Chi tiết chuyến tàu",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = trip.getDirection().routeName,
                color = oceanBluePrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(12.dp))
            HorizontalDivider(color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.15f))
            Spacer(Modifier.height(6.dp))

            // A null or blank date both show as "--", so this row never has an empty value.
            DetailRow("Ngày", trip.date.orEmpty().ifBlank { "--" })
            DetailRow("Xuất bến", trip.cleanDepartureTime)
            DetailRow("Dự kiến đến", trip.getCleanArrivalTime())
            DetailRow("Tàu", trip.cleanShipName)
            DetailRow("Hãng tàu", trip.companyEnum.displayName)
            // Passing null lets DetailRow fall back to onSurface, so only a trip without available
            // seats gets the fixed red value.
            DetailRow("Số chỗ", trip.getSeatsAvailableText(), if (trip.isAvailable()) null else Color(0xFFDC2626))
            DetailRow("Giá vé", trip.getFormattedPrice(), oceanBluePrimary)
            // This row is added only when boarding is non-null and not blank, and the value is
            // trimmed, so a whitespace-only boarding adds no row.
            trip.boarding?.takeIf { it.isNotBlank() }?.let { DetailRow("Lên tàu", it.trim()) }
            DetailRow("Trạng thái", trip.getLiveStatus().title)

            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Toggling leaves the sheet open. The icon and label change only when the caller
                // recomposes with a new isBookmarked.
                OutlinedButton(
                    onClick = onBookmarkToggle,
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.weight(1f)
                ) {
                    // The description is null because the text beside the icon already labels the
                    // button.
                    Icon(
                        imageVector = if (isBookmarked) Icons.Filled.Bookmark else Icons.Outlined.BookmarkBorder,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(if (isBookmarked) "Bỏ lưu" else "Lưu chuyến", fontSize = 13.sp)
                }
                Button(
                    onClick = onBookClick,
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.weight(1f)
                ) {
                    Text("Đặt vé ngay", fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * The label gets a fixed 110dp column and the value takes the rest of the row, aligned right. Top
 * alignment keeps the label beside the first line when a long value wraps. A null valueColor means
 * onSurface.
 */
@Composable
private fun DetailRow(label: String, value: String, valueColor: Color? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
            modifier = Modifier.width(110.dp)
        )
        Text(
            text = value,
            color = valueColor ?: MaterialTheme.colorScheme.onSurface,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.End,
            modifier = Modifier.weight(1f)
        )
    }
}
