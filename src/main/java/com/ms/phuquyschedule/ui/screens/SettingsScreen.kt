/*
 * Builds the settings tab as a fixed header above a scrolling column of clickable rows, followed
 * by up to three dialogs driven by local flags. Theme and update information come from the view
 * model's UI state. Choosing a theme, checking for updates or opening the update dialog are all
 * calls back into the view model. The version name is read once from the package manager.
 * InfoDialog wraps AlertDialog so each dialog is just a title, body, button label and close
 * action, and SettingRow draws each row.
 */
package com.ms.phuquyschedule.ui.screens

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.material.icons.rounded.PhoneAndroid
import androidx.compose.material.icons.rounded.PrivacyTip
import androidx.compose.material.icons.rounded.SystemUpdate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ms.phuquyschedule.data.model.AppThemeMode
import com.ms.phuquyschedule.ui.components.ScreenHeader
import com.ms.phuquyschedule.ui.theme.isAppInDarkTheme
import com.ms.phuquyschedule.ui.theme.liquidGlassBackgroundDark
import com.ms.phuquyschedule.ui.theme.liquidGlassBackgroundLight
import com.ms.phuquyschedule.ui.theme.liquidGlassSurfaceDark
import com.ms.phuquyschedule.ui.theme.liquidGlassSurfaceLight
import com.ms.phuquyschedule.ui.theme.oceanBluePrimary
import com.ms.phuquyschedule.viewmodel.ScheduleViewModel

/** "Cài Đặt" tab: theme, version, update check, about and privacy. */
@Composable
fun SettingsScreen(
    viewModel: ScheduleViewModel,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues()
) {
    // collectAsState recomposes the screen when the theme mode or update information changes.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    val isDarkTheme = isAppInDarkTheme()
    // These flags use remember, not rememberSaveable, so an open dialog is not restored after the
    // activity is recreated.
    var showTheme by remember { mutableStateOf(false) }
    var showAbout by remember { mutableStateOf(false) }
    var showPrivacy by remember { mutableStateOf(false) }
    // Read once per composition lifetime. A lookup failure or a null versionName both give "", and
    // the version row then shows an empty subtitle.
    val versionName = remember {
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(if (isDarkTheme) liquidGlassBackgroundDark else liquidGlassBackgroundLight)
    ) {
        ScreenHeader(
            title = "Cài Đặt",
            subtitle = "Tùy chỉnh ứng dụng",
            innerPadding = contentPadding,
            isLandscape = isLandscape
        )
        // verticalScroll comes before padding, so the padding scrolls with the rows while the
        // header above stays fixed.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            SettingRow(Icons.Rounded.Palette, "Giao diện", uiState.themeMode.title) { showTheme = true }
            // The click does nothing, so the row shows touch feedback but only displays the
            // version.
            SettingRow(Icons.Rounded.PhoneAndroid, "Phiên bản ứng dụng", versionName) {}
            // This is true only when updateInfo is non-null and reports an update. When it is
            // true, the subtitle names the new version and a tap reopens the update dialog. When
            // updateInfo is null or has no update, a tap starts a new check.
            val hasUpdate = uiState.updateInfo?.hasUpdate == true
            SettingRow(
                Icons.Rounded.SystemUpdate, "Kiểm tra cập nhật",
                if (hasUpdate) "Có phiên bản mới: ${uiState.updateInfo?.latestVersionName ?: ""}" else "Bấm để kiểm tra phiên bản mới"
            ) { if (hasUpdate) viewModel.showUpdateDialogManually() else viewModel.checkForUpdate() }
            SettingRow(Icons.Rounded.Info, "Về ứng dụng", "Phú Quý Schedule") { showAbout = true }
            SettingRow(Icons.Rounded.PrivacyTip, "Chính sách quyền riêng tư", "Cách ứng dụng xử lý dữ liệu") { showPrivacy = true }
        }
    }

    // Each flag controls its own dialog, and closing a dialog only clears its own flag.
    if (showTheme) InfoDialog(SettingsDialogContent.themeDialogTitle, {
        Column {
            // One row per AppThemeMode constant, in declaration order.
            AppThemeMode.entries.forEach { mode ->
                val choose = { viewModel.setThemeMode(mode); showTheme = false }
                Row(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = choose).padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The selection follows uiState.themeMode, so the radio changes only after the
                    // view model publishes the new mode. The row and the radio call the same
                    // choose action, which also closes the dialog.
                    RadioButton(selected = uiState.themeMode == mode, onClick = choose)
                    Text(mode.title, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
                }
            }
        }
    }, SettingsDialogContent.closeButtonLabel) { showTheme = false }
    // The about and privacy dialogs take all their content from SettingsDialogContent.
    if (showAbout) InfoDialog(SettingsDialogContent.aboutDialogTitle, SettingsDialogContent.aboutDialogText, SettingsDialogContent.aboutConfirmLabel) { showAbout = false }
    if (showPrivacy) InfoDialog(SettingsDialogContent.privacyDialogTitle, SettingsDialogContent.privacyDialogText, SettingsDialogContent.privacyConfirmLabel) { showPrivacy = false }
}

@Composable
private fun InfoDialog(
    title: @Composable () -> Unit,
    text: @Composable () -> Unit,
    button: @Composable RowScope.() -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping outside the dialog and pressing its only button both call onDismiss. There is no
    // separate dismiss button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss, content = button) },
        title = title,
        text = text
    )
}

/**
 * One settings row: icon, bold title and a secondary subtitle on a rounded surface whose colour
 * follows the dark-theme check.
 */
@Composable
private fun SettingRow(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = if (isAppInDarkTheme()) liquidGlassSurfaceDark else liquidGlassSurfaceLight
    ) {
        // clickable comes before padding, so the whole padded row is the touch target.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, with a null content description, because the title and
            // subtitle carry the meaning.
            Icon(icon, contentDescription = null, tint = oceanBluePrimary, modifier = Modifier.size(24.dp))
            Spacer(Modifier.width(14.dp))
            Column {
                Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            }
        }
    }
}
