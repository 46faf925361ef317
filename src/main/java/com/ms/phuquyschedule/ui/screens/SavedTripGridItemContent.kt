/*
 * Adapts one saved trip to the index-based item content a lazy grid expects. It draws the trip as
 * a TripCard with the bookmark always on. Its three callbacks are remembered per trip, so
 * recomposing the same item reuses the same lambdas. Bookmark taps go to the view model, detail
 * taps store the trip, and booking taps store the company and a summary line in holders owned by
 * the caller.
 */
package com.ms.phuquyschedule.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.ms.phuquyschedule.data.model.FerryCompany
import com.ms.phuquyschedule.data.model.Trip
import com.ms.phuquyschedule.ui.components.TripCard
import com.ms.phuquyschedule.viewmodel.ScheduleViewModel

class SavedTripGridItemContent(
    private val items: List<Trip>,
    private val viewModel: ScheduleViewModel,
    private val selectedTripForDetail: MutableState<Trip?>,
    private val bookingCompany: MutableState<FerryCompany?>,
    private val bookingTripInfo: MutableState<String?>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val trip = items[index]
        // Keyed on viewModel and trip, so a new toggle lambda is made only when either changes.
        val toggleBookmark = remember(viewModel, trip) {
            { viewModel.toggleBookmark(trip) }
        }
        // Keyed on trip alone: the lambda captures selectedTripForDetail from this instance when
        // it is first remembered.
        val showDetail = remember(trip) {
            { selectedTripForDetail.value = trip }
        }
        // Writes company first, then the summary of ship name, date and departure time.
        val bookTrip = remember(trip) {
            {
                bookingCompany.value = trip.companyEnum
                bookingTripInfo.value = "${trip.cleanShipName} • Ngày ${trip.date} • Xuất bến ${trip.cleanDepartureTime}"
            }
        }

        // Saved trips are always shown as bookmarked.
        TripCard(
            trip,
            true,
            toggleBookmark,
            showDetail,
            bookTrip
        )
    }
}
