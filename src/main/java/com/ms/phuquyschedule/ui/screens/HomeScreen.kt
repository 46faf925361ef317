/*
 * Builds the schedule tab from ScheduleViewModel state. It shows a header with refresh, direction
 * and date selectors, a search field with a filter button, a banner and a trip grid, plus up to
 * three bottom sheets. Most state lives in the view model and comes back through uiState. Only the
 * trip picked for detail, and the company and summary text for the booking sheet, are kept locally
 * in remembered MutableState objects. An effect pushes the local detail choice into the view
 * model, and the detail sheet then shows from uiState.selectedTripForDetail rather than from the
 * local value.
 */
package com.ms.phuquyschedule.ui.screens

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.ms.phuquyschedule.ui.components.CompactSponsoredBanner
import com.ms.phuquyschedule.ui.components.DateFilterRibbon
import com.ms.phuquyschedule.ui.components.DirectionTabSelector
import com.ms.phuquyschedule.ui.components.FilterBottomSheet
import com.ms.phuquyschedule.ui.components.TripDetailBottomSheet
import com.ms.phuquyschedule.ui.theme.isAppInDarkTheme
import com.ms.phuquyschedule.ui.theme.liquidGlassBackgroundDark
import com.ms.phuquyschedule.ui.theme.liquidGlassBackgroundLight
import com.ms.phuquyschedule.ui.theme.oceanBluePrimary
import com.ms.phuquyschedule.viewmodel.ScheduleViewModel

/**
 * "Lịch Tàu" tab: direction, date ribbon, search and filters over the trip grid.
 */
@Composable
fun HomeScreen(
    viewModel: ScheduleViewModel,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues()
) {
    // uiState is unwrapped with by, but savedTrips stays a State object so it can be handed to the
    // grid content and read later through .value. The detail sheet's bookmark flag comes from
    // matching uniqueId against it.
    val uiState by viewModel.uiState.collectAsState()
    val savedTrips = viewModel.savedTripsFlow.collectAsState()
    // The three holders are passed as objects into HomeTripGridItemContent, so writes made through
    // them there update this screen.
    val detailState = remember { mutableStateOf<Trip?>(null) }
    // A non-null bookingCompany shows the booking sheet. The detail sheet's book button sets it
    // together with bookingInfo, a summary of ship name, date and departure time. Dismissing
    // clears both together.
    val bookingCompany = remember { mutableStateOf<FerryCompany?>(null) }
    val bookingInfo = remember { mutableStateOf<String?>(null) }
    // getFilteredTrips() takes no arguments, so it is re-run only when uiState changes by
    // equality. Otherwise the same list instance is kept, which lets the grid's remember(trips)
    // keep its content.
    val trips = remember(uiState) { viewModel.getFilteredTrips() }

    // The detail sheet opens through the view model.
    LaunchedEffect(detailState.value) { viewModel.showTripDetail(detailState.value) }

    val configuration = LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Width and orientation together choose the grid's column rule below.
    val widthDp = configuration.screenWidthDp

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(if (isAppInDarkTheme()) liquidGlassBackgroundDark else liquidGlassBackgroundLight)
    ) {
        // ── Header ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = contentPadding.calculateTopPadding())
                .padding(start = 16.dp, end = 8.dp, top = 8.dp, bottom = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    "Lịch Tàu Cao Tốc",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // Shows the last-updated time when the view model provides one, otherwise the
                // fixed route text.
                Text(
                    uiState.lastUpdatedText?.let { "Cập nhật: $it" } ?: "Phan Thiết ⇄ Phú Quý",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )
            }
            // The button shows a spinner while isRefreshing but stays enabled, so another tap
            // calls loadData(forceRefresh = true) again.
            IconButton(onClick = { viewModel.loadData(forceRefresh = true) }) {
                if (uiState.isRefreshing) {
                    CircularProgressIndicator(Modifier.size(20.dp), color = oceanBluePrimary, strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Rounded.Refresh, contentDescription = "Làm mới", tint = oceanBluePrimary)
                }
            }
        }

        DirectionTabSelector(
            selectedDirection = uiState.selectedDirection,
            onDirectionSelected = viewModel::setDirection
        )
        DateFilterRibbon(
            selectedDate = uiState.selectedDate,
            availableDates = uiState.uniqueDates,
            onDateSelected = viewModel::selectDate
        )

        // ── Search + filter ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 14.dp, end = 6.dp, top = 2.dp, bottom = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            OutlinedTextField(
                value = uiState.searchQuery,
                onValueChange = viewModel::setSearchQuery,
                modifier = Modifier.weight(1f),
                placeholder = { Text("Tìm hãng tàu, giờ chạy, giá vé...", fontSize = 13.sp) },
                leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null) },
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
            // This only asks the view model to open the sheet. The sheet appears once
            // uiState.isFilterSheetVisible becomes true.
            IconButton(onClick = { viewModel.setFilterSheetOpen(true) }) {
                Icon(Icons.Rounded.Tune, contentDescription = "Bộ lọc", tint = oceanBluePrimary)
            }
        }

        CompactSponsoredBanner()

        // ── Content ──
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // Branch order sets priority: loading hides any error and the list, an error hides the
            // list, and the empty message shows only when neither applies.
            when {
                uiState.isLoading -> CircularProgressIndicator(color = oceanBluePrimary)
                uiState.error != null -> Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        uiState.error ?: "",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(12.dp))
                    // Retry calls loadData() with its default arguments, unlike the header
                    // button's forced refresh.
                    Button(
                        onClick = { viewModel.loadData() },
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = oceanBluePrimary)
                    ) { Text("Thử lại") }
                }
                trips.isEmpty() -> Text(
                    "Không có chuyến tàu nào",
                    modifier = Modifier.padding(24.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                else -> {
                    // From 600dp wide up, columns are adaptive and at least 340dp each. For
                    // example, 800dp minus 12dp padding fits 2 columns and 1100dp fits 3. Narrower
                    // screens get 2 fixed columns in landscape and 1 in portrait.
                    val gridCells = when {
                        widthDp >= 600 -> GridCells.Adaptive(minSize = 340.dp)
                        isLandscape -> GridCells.Fixed(2)
                        else -> GridCells.Fixed(1)
                    }
                    // The item content is built once per trips list and reused across
                    // recompositions. It receives the State holders themselves rather than their
                    // current values, so later changes stay reachable through the same objects.
                    val content = remember(trips) {
                        HomeTripGridItemContent(
                            trips, viewModel, savedTrips, detailState, bookingCompany, bookingInfo
                        )
                    }
                    LazyVerticalGrid(
                        columns = gridCells,
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            horizontal = if (isLandscape || widthDp >= 600) 6.dp else 0.dp,
                            vertical = 6.dp
                        )
                    ) {
                        // Keys come from uniqueId and must be unique within trips, because a lazy
                        // grid rejects duplicate keys. The content type is derived from the same
                        // list.
                        items(
                            count = trips.size,
                            key = { trips[it].uniqueId },
                            contentType = HomeTripGridItemContentType(
                                HomeTripGridDefaultContentType,
                                trips
                            )
                        ) { i -> content.invoke(this, i) }
                    }
                }
            }
        }
    }

    // ── Trip detail sheet ──
    uiState.selectedTripForDetail?.let { trip ->
        TripDetailBottomSheet(
            trip = trip,
            isBookmarked = savedTrips.value.any { it.uniqueId == trip.uniqueId },
            onBookmarkToggle = { viewModel.toggleBookmark(trip) },
            onBookClick = {
                bookingCompany.value = trip.companyEnum
                bookingInfo.value = "${trip.cleanShipName} • Ngày ${trip.date} • Xuất bến ${trip.cleanDepartureTime}"
            },
            onDismiss = { detailState.value = null }
        )
    }

    // ── Booking sheet ──
    bookingCompany.value?.let { company ->
        BookingBottomSheet(
            company = company,
            shipName = bookingInfo.value,
            onDismiss = { bookingCompany.value = null; bookingInfo.value = null }
        )
    }

    // ── Filter sheet ──
    if (uiState.isFilterSheetVisible) {
        // Both handlers go to the view model. Closing uses setFilterSheetOpen(false), so the
        // sheet's visibility lives in uiState rather than in local state.
        FilterBottomSheet(
            selectedCompany = uiState.selectedCompany,
            selectedDate = uiState.selectedDate,
            availableDates = uiState.uniqueDates,
            sortOption = uiState.sortOption,
            onApply = viewModel::applyFilters,
            onDismiss = { viewModel.setFilterSheetOpen(false) }
        )
    }
}
