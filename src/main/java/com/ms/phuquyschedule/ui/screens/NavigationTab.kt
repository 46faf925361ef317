/*
 * Defines a fixed set of tabs, each pairing a title with one icon for its selected state and
 * another for its unselected state.
 */
package com.ms.phuquyschedule.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BeachAccess
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.ConfirmationNumber
import androidx.compose.material.icons.filled.DirectionsBoat
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.BeachAccess
import androidx.compose.material.icons.outlined.ConfirmationNumber
import androidx.compose.material.icons.outlined.DirectionsBoat
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Because the class is sealed, the five objects below are the only tabs, so a when over
 * NavigationTab can cover every case without an else branch. Each tab is a singleton object, so
 * tabs compare by identity.
 */
sealed class NavigationTab(val title: String, val selectedIcon: ImageVector, val unselectedIcon: ImageVector) {
    object Schedule : NavigationTab("Lịch Tàu", Icons.Filled.DirectionsBoat, Icons.Outlined.DirectionsBoat)
    /**
     * This is the only tab whose unselected icon comes from the filled set rather than the
     * outlined set.
     */
    object Saved : NavigationTab("Đã Lưu", Icons.Filled.Bookmark, Icons.Filled.BookmarkBorder)
    object Booking : NavigationTab("Đặt Vé", Icons.Filled.ConfirmationNumber, Icons.Outlined.ConfirmationNumber)
    object Guide : NavigationTab("Cẩm Nang", Icons.Filled.BeachAccess, Icons.Outlined.BeachAccess)
    object Settings : NavigationTab("Cài Đặt", Icons.Filled.Settings, Icons.Outlined.Settings)
}
