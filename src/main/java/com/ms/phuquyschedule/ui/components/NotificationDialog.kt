/*
 * Shows a single server announcement as an alert dialog styled by priority: high-priority ones get
 * a red accent and a warning icon, others the app's ocean blue and a campaign icon. The accent
 * colors the icon, type pill, title and button alike. Tapping outside and pressing the button both
 * call onDismiss, so the caller decides whether that moves to the next announcement. The dialog
 * keeps no state of its own.
 */
package com.ms.phuquyschedule.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ms.phuquyschedule.data.model.AppNotification
import com.ms.phuquyschedule.ui.theme.oceanBluePrimary

/** One announcement from the server; "n/total" when there are several. */
@Composable
fun NotificationDialog(
    announcement: AppNotification,
    totalNotifications: Int,
    currentIndex: Int,
    onDismiss: () -> Unit
) {
    // Every colored element below uses this one value, so a new priority color needs changing only
    // here.
    val accent = if (announcement.isHighPriority) Color(0xFFD32F2F) else oceanBluePrimary
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = {
            Icon(
                if (announcement.isHighPriority) Icons.Rounded.Warning else Icons.Rounded.Campaign,
                contentDescription = null,
                tint = accent
            )
        },
        title = {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // RoundedCornerShape(50) is a percentage, which gives a pill shape at any text
                // width. Its fill is the accent at 12% alpha.
                Surface(shape = RoundedCornerShape(50), color = accent.copy(alpha = 0.12f)) {
                    Text(
                        announcement.notificationType.displayName,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp),
                        color = accent, fontSize = 11.sp, fontWeight = FontWeight.Bold
                    )
                }
                Text(announcement.title, color = accent, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(announcement.message, color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp, lineHeight = 18.sp)
                // The range shows only when both ends are non-blank; a single date alone is not
                // shown.
                if (announcement.fromDate.isNotBlank() && announcement.toDate.isNotBlank()) {
                    Text(
                        "Từ ${announcement.fromDate} đến ${announcement.toDate}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp
                    )
                }
            }
        },
        confirmButton = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Hidden for a single announcement. currentIndex is printed as passed, so 2 of 3
                // shows "2/3" and a 1-based index reads naturally.
                if (totalNotifications > 1) {
                    Text(
                        "$currentIndex/$totalNotifications",
                        modifier = Modifier.padding(end = 8.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp
                    )
                }
                // There is no separate dismiss button; this one both acknowledges and closes.
                TextButton(onClick = onDismiss) {
                    Text("Đã xem", color = accent, fontWeight = FontWeight.Bold)
                }
            }
        }
    )
}
