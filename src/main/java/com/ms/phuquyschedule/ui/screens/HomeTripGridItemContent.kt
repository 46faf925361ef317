/*
 * Adapts one trip from a list to the index-based item content a lazy grid expects, and draws it as
 * a TripCard. The saved flag is worked out again on each composition from the savedTrips state.
 * The card callbacks write into holders the caller owns: a bookmark tap goes to the view model, a
 * detail tap stores the trip, and a booking tap stores the trip's company and a one-line summary.
 */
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
class HomeTripGridItemContent(
    private val items: List<Trip>,
    private val viewModel: ScheduleViewModel,
    private val savedTrips: State<List<Trip>>,
    private val selectedTripForDetail: MutableState<Trip?>,
    private val bookingCompany: MutableState<FerryCompany?>,
    private val bookingTripInfo: MutableState<String?>
): @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val trip = items[index]
        // Trips match by uniqueId rather than by object equality, so a saved copy of the same trip
        // still marks the card as saved. Reading savedTrips.value here recomposes the item
        // whenever the saved list changes.
        val isSaved = savedTrips.value.any { savedTrip -> savedTrip.uniqueId == trip.uniqueId }
        TripCard(
            trip = trip,
            isSaved = isSaved,
            onBookmarkClick = { viewModel.toggleBookmark(trip) },
            onDetailClick = {
                selectedTripForDetail.value = trip
            },
            onBookingClick = {
                bookingCompany.value = trip.companyEnum
                bookingTripInfo.value = "${trip.cleanShipName} \u2022 Ng\u00e0y ${trip.date} \u2022 Xu\u1ea5t b\u1ebfn ${trip.cleanDepartureTime}"
            }
        )
    }
}
