package com.ms.phuquyschedule.viewmodel

import com.ms.phuquyschedule.data.model.Trip
import kotlin.comparisons.compareValues

// Falls back to the trip's departure time when the previous comparator sees a tie.
class ScheduleViewModelGetFilteredTripsInlinedThenByClosure<T>(
    private val previous: Comparator<T>
) : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        val cmp = previous.compare(a, b)
        if (cmp != 0) return cmp
        return compareValues((a as Trip).cleanDepartureTime, (b as Trip).cleanDepartureTime)
    }
}
