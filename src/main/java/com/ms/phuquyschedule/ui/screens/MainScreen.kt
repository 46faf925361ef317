/*
 * Shows the app's main screen: a Scaffold with a five-item bottom navigation bar and a content
 * area that swaps sub-screens by the selected tab index. The ScheduleViewModel's saved-trips flow
 * and UI-state flow are collected as Compose state, so any emission recomposes the screen. The UI
 * state drives two optional overlay dialogs for an update and for queued notifications, and each
 * dismiss callback goes back to the view model. The index written by the bar's click handlers is
 * the same one the content `when` reads, so tab order and branch order must stay aligned.
 */
package com.ms.phuquyschedule.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ms.phuquyschedule.ui.components.NotificationDialog
import com.ms.phuquyschedule.ui.components.UpdateDialog
import com.ms.phuquyschedule.ui.theme.isAppInDarkTheme
import com.ms.phuquyschedule.ui.theme.liquidGlassBackgroundDark
import com.ms.phuquyschedule.ui.theme.liquidGlassBackgroundLight
import com.ms.phuquyschedule.ui.theme.liquidGlassSurfaceDark
import com.ms.phuquyschedule.ui.theme.liquidGlassSurfaceLight
import com.ms.phuquyschedule.ui.theme.oceanBluePrimary
import com.ms.phuquyschedule.viewmodel.ScheduleViewModel

/**
 * Main app screen with five-tab bottom navigation.
 */
@Composable
fun MainScreen(
    viewModel: ScheduleViewModel = viewModel()
) {
    // The index into `tabs` survives configuration changes and process recreation through
    // rememberSaveable. It starts at 0, the Schedule tab.
    val selectedTab = rememberSaveable { mutableIntStateOf(0) }
    // The trip list's size drives the badge on the Saved tab, so saving or removing a trip updates
    // the count.
    val savedTrips by viewModel.savedTripsFlow.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    
    // Theme values for the navigation bar
    val isDarkTheme = isAppInDarkTheme()
    val navBarContainerColor = if (isDarkTheme) liquidGlassSurfaceDark else liquidGlassSurfaceLight
    // The dark theme uses a lower-alpha white than the light theme, so the divider line is fainter
    // on dark backgrounds.
    val navBorderColor = if (isDarkTheme) Color(0x26FFFFFF) else Color(0x66FFFFFF)

    // Navigation Structure
    val tabs = listOf(
        NavigationTab.Schedule,
        NavigationTab.Saved,
        NavigationTab.Booking,
        NavigationTab.Guide,
        NavigationTab.Settings
    )

    // Overlay Update Dialog
    if (uiState.showUpdateDialog) {
        // Both `showUpdateDialog` and a non-null `updateInfo` are needed. If the flag is set while
        // the info is null, nothing is drawn.
        uiState.updateInfo?.let { info ->
            UpdateDialog(
                updateInfo = info,
                onDismiss = { viewModel.dismissUpdateDialog() },
                isDownloading = uiState.isDownloadingUpdate,
                downloadedApkPath = uiState.downloadedApkPath
            )
        }
    }

    // Overlay Notification Dialog
    if (uiState.showNotificationDialog) {
        // As with the update dialog, the notification dialog needs both the flag and a non-null
        // `currentNotification`.
        uiState.currentNotification?.let { announcement ->
            val total = uiState.totalNotifications
            // The 1-based position is derived from how many notifications are still pending. For
            // example, with total 3 and 2 pending, current = 3 - 2 + 1 = 2. With none pending it
            // equals total.
            val current = total - uiState.pendingNotifications.size + 1
            NotificationDialog(
                announcement = announcement,
                totalNotifications = total,
                currentIndex = current,
                onDismiss = { viewModel.dismissNotification() }
            )
        }
    }

    // The dialogs above are emitted before the Scaffold in the same composition, so they appear
    // over it rather than inside its content slot.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(
                if (isDarkTheme) liquidGlassBackgroundDark else liquidGlassBackgroundLight
            ),
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Thin gradient divider above the navigation bar
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    navBorderColor.copy(alpha = 0.1f),
                                    navBorderColor,
                                    navBorderColor.copy(alpha = 0.1f)
                                )
                            )
                        )
                )

                // A tonal elevation of 0.dp keeps the container color exactly as given, with no
                // elevation tint over the surface color.
                NavigationBar(
                    containerColor = navBarContainerColor,
                    tonalElevation = 0.dp
                ) {
                    // The list position is used as the tab id. Reordering `tabs` without
                    // reordering the `when` branches below would show the wrong screen for a tab.
                    tabs.forEachIndexed { index, tab ->
                        val isSelected = selectedTab.intValue == index
                        
                        // Clicking only writes the index. The content switch below picks up the
                        // change on recomposition.
                        NavigationBarItem(
                            selected = isSelected,
                            onClick = { selectedTab.intValue = index },
                            icon = {
                                if (tab == NavigationTab.Saved && savedTrips.isNotEmpty()) {
                                    // The badge wraps the icon only for the Saved tab and only
                                    // when at least one trip is saved. An empty list falls through
                                    // to the plain icon.
                                    BadgedBox(
                                        badge = {
                                            Badge(
                                                containerColor = oceanBluePrimary,
                                                contentColor = MaterialTheme.colorScheme.onPrimary
                                            ) {
                                                // The count is shown as-is with no upper cap, so a
                                                // large number of trips widens the badge.
                                                Text(
                                                    text = savedTrips.size.toString(),
                                                    fontSize = 10.sp
                                                )
                                            }
                                        }
                                    ) {
                                        Icon(
                                            imageVector = if (isSelected) tab.selectedIcon else tab.unselectedIcon,
                                            contentDescription = tab.title
                                        )
                                    }
                                } else {
                                    // This is the same icon logic as the badged branch, without
                                    // the badge.
                                    Icon(
                                        imageVector = if (isSelected) tab.selectedIcon else tab.unselectedIcon,
                                        contentDescription = tab.title
                                    )
                                }
                            },
                            label = {
                                Text(
                                    text = tab.title,
                                    fontSize = 11.sp,
                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                                )
                            },
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor = oceanBluePrimary,
                                selectedTextColor = oceanBluePrimary,
                                indicatorColor = oceanBluePrimary.copy(alpha = 0.14f),
                                unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f),
                                unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f)
                            )
                        )
                    }
                }
            }
        }
    ) { innerPadding ->
        // Only the bottom inset is applied here; sub-screens also receive the full padding.
        val contentModifier = Modifier
            .fillMaxSize()
            .padding(bottom = innerPadding.calculateBottomPadding())

        // Every index from 0 to 4 maps to one screen. Any other value would leave the content area
        // empty.
        when (selectedTab.intValue) {
            0 -> {
                // The Schedule tab shows HomeScreen. It gets the bottom-only padding modifier plus
                // the full insets as content padding to apply to its own scrolling content.
                HomeScreen(
                    viewModel = viewModel,
                    modifier = contentModifier,
                    contentPadding = innerPadding
                )
            }
            1 -> {
                // This screen can send the user back to the Schedule tab by resetting the shared
                // index to 0.
                SavedTripsScreen(
                    viewModel = viewModel,
                    onNavigateToHome = { selectedTab.intValue = 0 },
                    modifier = contentModifier,
                    innerPadding = innerPadding
                )
            }
            2 -> {
                // The Booking tab, at position 2, shows CompanyInfoScreen. It is the only
                // sub-screen that does not receive the view model.
                CompanyInfoScreen(
                    modifier = contentModifier,
                    contentPadding = innerPadding
                )
            }
            3 -> {
                // The Guide tab, at position 3, shows PortGuideScreen with the shared view model.
                PortGuideScreen(
                    viewModel = viewModel,
                    modifier = contentModifier,
                    contentPadding = innerPadding
                )
            }
            4 -> {
                // The Settings tab is last, at index 4, and also shares the view model.
                SettingsScreen(
                    viewModel = viewModel,
                    modifier = contentModifier,
                    contentPadding = innerPadding
                )
            }
        }
    }
}
