/*
 * Shows the trips the view model reports as saved, either as an empty-state prompt or as a grid of
 * cards whose column count follows screen width and orientation, with two bottom sheets layered on
 * top. Three remembered state holders drive the sheets: a selected trip opens the detail sheet,
 * and a selected company with a ship label opens the booking sheet. The grid's item content
 * receives these holders themselves, so a tap inside a card can set them and this screen
 * recomposes to show the sheet. The detail sheet's booking action fills the other two holders, and
 * dismissing each sheet clears only its own state.
 */
package com.ms.phuquyschedule.ui.screens

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BookmarkAdd
import androidx.compose.material.icons.rounded.Explore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ms.phuquyschedule.data.model.FerryCompany
import com.ms.phuquyschedule.data.model.Trip
import com.ms.phuquyschedule.ui.components.BookingBottomSheet
import com.ms.phuquyschedule.ui.components.ScreenHeader
import com.ms.phuquyschedule.ui.components.TripDetailBottomSheet
import com.ms.phuquyschedule.ui.theme.liquidGlassBackgroundDark
import com.ms.phuquyschedule.ui.theme.liquidGlassBackgroundLight
import com.ms.phuquyschedule.ui.theme.oceanBluePrimary
import com.ms.phuquyschedule.ui.theme.isAppInDarkTheme
import com.ms.phuquyschedule.viewmodel.ScheduleViewModel

/**
 * Màn hình "Đã Lưu": hiển thị danh sách các chuyến tàu khách quan tâm và đã bookmark.
 */
@Composable
fun SavedTripsScreen(
    viewModel: ScheduleViewModel,
    onNavigateToHome: () -> Unit,
    modifier: Modifier = Modifier,
    innerPadding: PaddingValues = PaddingValues()
) {
    // Collecting the flow as state means the header count, the empty check, the grid and the
    // bookmark check further down all recompose whenever the saved list changes, including right
    // after a toggle made from the detail sheet.
    val savedTrips by viewModel.savedTripsFlow.collectAsState()
    // The MutableState object is kept next to its delegated variable because the grid item content
    // needs the holder itself to write a selection into; the delegate is only used here to read
    // and clear it. The next two pairs follow the same pattern.
    val selectedTripDetailState = remember { mutableStateOf<Trip?>(null) }
    var selectedTripDetail by selectedTripDetailState
    val selectedCompanyState = remember { mutableStateOf<FerryCompany?>(null) }
    var selectedCompany by selectedCompanyState
    val bookingShipNameState = remember { mutableStateOf<String?>(null) }
    var bookingShipName by bookingShipNameState
    
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation
    // Only an explicit landscape value counts; any other orientation value is treated as portrait.
    val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE

    val isDarkTheme = isAppInDarkTheme()

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(if (isDarkTheme) liquidGlassBackgroundDark else liquidGlassBackgroundLight),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ── Header ──
        ScreenHeader(
            title = "Đã Lưu",
            subtitle = if (savedTrips.isEmpty()) "Chưa có chuyến nào được lưu" else "${savedTrips.size} chuyến trong danh sách",
            innerPadding = innerPadding,
            isLandscape = isLandscape
        )

        // weight(1f) lets this column take all height left under the header, so the prompt sits
        // vertically centred in the remaining space.
        if (savedTrips.isEmpty()) {
            // ── Trạng thái rỗng ──
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Surface(
                    modifier = Modifier.size(60.dp),
                    shape = RoundedCornerShape(18.dp),
                    color = oceanBluePrimary.copy(alpha = 0.08f)
                ) {
                    Icon(
                        imageVector = Icons.Outlined.BookmarkAdd,
                        contentDescription = null,
                        modifier = Modifier.padding(14.dp).fillMaxSize(),
                        tint = oceanBluePrimary.copy(alpha = 0.6f)
                    )
                }
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Chưa có chuyến tàu nào được lưu",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "Bấm biểu tượng Bookmark ở từng chuyến trên danh sách để lưu lại.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(14.dp))
                // The button only invokes the callback, so where it leads is decided by the
                // caller.
                OutlinedButton(
                    onClick = onNavigateToHome,
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Icon(Icons.Rounded.Explore, null, Modifier.size(14.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("Khám phá chuyến tìm kiếm", fontSize = 12.sp)
                }
            }
        } else {
            // ── Lưới hiển thị thẻ ──
            val widthDp = configuration.screenWidthDp
            
            val items = savedTrips
            // A width of at least 600dp uses adaptive columns of at least 340dp each; for example,
            // 800dp minus 12dp of horizontal padding leaves 788dp, which fits two columns of
            // 394dp. Narrower screens get two fixed columns in landscape and a single column in
            // portrait.
            val gridCells = when {
                widthDp >= 600 -> GridCells.Adaptive(minSize = 340.dp)
                isLandscape -> GridCells.Fixed(2)
                else -> GridCells.Fixed(1)
            }

            // Keyed on the list, so the item content is rebuilt only when the saved list changes,
            // not on every recomposition such as a rotation.
            val itemContent = remember(items) {
                SavedTripGridItemContent(
                    items, viewModel, selectedTripDetailState, selectedCompanyState, bookingShipNameState
                )
            }

            LazyVerticalGrid(
                columns = gridCells,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(
                    horizontal = if (isLandscape || widthDp >= 600) 6.dp else 0.dp, 
                    vertical = 6.dp
                )
            ) {
                // Keys come from uniqueId, so a card keeps its item state when other trips are
                // added or removed. Lazy grids require unique keys, so two saved trips sharing a
                // uniqueId would make the grid fail at runtime.
                items(
                    count = items.size,
                    key = { items[it].uniqueId },
                    contentType = SavedTripGridItemContentType(
                        SavedTripGridDefaultContentType, items
                    )
                ) { index -> itemContent.invoke(this, index) }
            }
        }
    }

    // ── Bottom Sheet Chi tiết Chuyến ──
    selectedTripDetail?.let { trip ->
        val isActuallyBookmarked = savedTrips.any { it.uniqueId == trip.uniqueId }
        // Bookmark status is recomputed from the live saved list instead of being assumed true, so
        // un-bookmarking inside the sheet updates the icon while the sheet stays open on the same
        // trip. The booking action does not clear the selected trip; it fills the company and a
        // label built from ship name, date and departure time, which makes the booking sheet
        // appear. Dismissing the booking sheet clears both of those values, so a later booking
        // starts with no stale label.
        TripDetailBottomSheet(
            trip = trip,
            isBookmarked = isActuallyBookmarked,
            onBookmarkToggle = { viewModel.toggleBookmark(trip) },
            onBookClick = {
                selectedCompany = trip.companyEnum
                bookingShipName = "${trip.cleanShipName} • Ngày ${trip.date} • Xuất bến ${trip.cleanDepartureTime}"
            },
            onDismiss = { selectedTripDetail = null }
        )
    }

    // ── Bottom Sheet Hướng dẫn Đặt vé ──
    selectedCompany?.let { company ->
        BookingBottomSheet(
            company = company,
            shipName = bookingShipName,
            onDismiss = { selectedCompany = null; bookingShipName = null }
        )
    }
}
