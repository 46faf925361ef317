/*
 * Builds the update prompt from an AppVersionResponse plus two download flags that the caller owns
 * and updates. While isDownloading is true, a progress bar and a disabled button appear. Once
 * downloadedApkPath is set, the confirm button hands that file to AppUpdater.installApk. Release
 * date and notes are shown only when they are present and not blank.
 */
package com.ms.phuquyschedule.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.ms.phuquyschedule.data.model.AppVersionResponse
import com.ms.phuquyschedule.ui.theme.oceanBluePrimary
import com.ms.phuquyschedule.util.AppUpdater
import java.io.File

/** New version available: download progress, then install; a forced update can't be dismissed. */
@Composable
fun UpdateDialog(
    updateInfo: AppVersionResponse,
    onDismiss: () -> Unit,
    isDownloading: Boolean,
    downloadedApkPath: String?
) {
    val context = LocalContext.current
    // forceUpdate turns off back-press and outside-tap dismissal and hides the dismiss button, so
    // a forced dialog offers no dismiss action of its own.
    val force = updateInfo.forceUpdate
    AlertDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = !force, dismissOnClickOutside = !force),
        title = {
            Text(
                "Có phiên bản mới ${updateInfo.latestVersionName ?: ""}",
                color = oceanBluePrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (force) {
                    Text("Bản cập nhật bắt buộc", color = Color(0xFFD32F2F), fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
                updateInfo.releaseDate?.takeIf { it.isNotBlank() }?.let {
                    Text("Ngày phát hành: $it", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                }
                updateInfo.releaseNotes?.takeIf { it.isNotBlank() }?.let {
                    Text(it, color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp, lineHeight = 18.sp)
                }
                // Both the progress bar and its caption depend only on isDownloading, so they stay
                // visible as long as the caller keeps that flag true, even after a path arrives.
                if (isDownloading) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = oceanBluePrimary)
                    Text("Đang tải bản cập nhật...", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                }
            }
        },
        confirmButton = {
            if (downloadedApkPath != null) {
                // A downloaded path wins over isDownloading: if both are set, the install button
                // shows. If neither is set, there is no confirm button at all, leaving only the
                // dismiss button for optional updates.
                Button(
                    onClick = { AppUpdater.installApk(context, File(downloadedApkPath)) },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = oceanBluePrimary)
                ) { Text("Cài đặt ngay", fontWeight = FontWeight.Bold) }
            } else if (isDownloading) {
                // A disabled placeholder with an empty handler, shown while downloading and before
                // any path exists.
                Button(onClick = {}, enabled = false, shape = RoundedCornerShape(12.dp)) { Text("Đang tải...") }
            }
        },
        dismissButton = {
            if (!force) TextButton(onClick = onDismiss) { Text("Để sau", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        }
    )
}
