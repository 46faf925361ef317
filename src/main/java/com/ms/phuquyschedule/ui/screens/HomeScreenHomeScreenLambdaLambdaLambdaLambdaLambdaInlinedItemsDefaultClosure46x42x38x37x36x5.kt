package com.ms.phuquyschedule.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ms.phuquyschedule.data.model.FerryCompany
import com.ms.phuquyschedule.data.model.Trip
import com.ms.phuquyschedule.ui.components.TripCard
import com.ms.phuquyschedule.viewmodel.ScheduleViewModel

// Renders one trip card of the schedule grid.
class HomeScreenHomeScreenLambdaLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure46x42x38x37x36x5(
    private val items: List<Any?>,
    private val viewModel: ScheduleViewModel,
    private val savedTripsDelegate: State<List<Trip>>,
    private val selectedTripForDetailDelegate: MutableState<Trip?>,
    private val bookingCompanyDelegate: MutableState<FerryCompany?>,
    private val bookingTripInfoDelegate: MutableState<String?>
): @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemsIndexed: LazyGridItemScope, index: Int) {
        val trip = items[index] as Trip
        val isSaved = savedTripsDelegate.value.any { savedTrip -> savedTrip.uniqueId == trip.uniqueId }
        TripCard(
            trip = trip,
            isSaved = isSaved,
            onBookmarkClick = { viewModel.toggleBookmark(trip) },
            onDetailClick = {
                selectedTripForDetailDelegate.value = trip
            },
            onBookingClick = {
                bookingCompanyDelegate.value = trip.companyEnum
                bookingTripInfoDelegate.value = "${trip.cleanShipName} \u2022 Ng\u00e0y ${trip.date} \u2022 Xu\u1ea5t b\u1ebfn ${trip.cleanDepartureTime}"
            }
        )
    }
}
