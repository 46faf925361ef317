package com.ms.phuquyschedule.viewmodel

import com.ms.phuquyschedule.data.model.Trip

// Falls back to the trip's departure time when the previous comparator sees a tie.
class ThenByDepartureTime(
    private val previous: Comparator<Trip>
) : Comparator<Trip> {

    override fun compare(a: Trip, b: Trip): Int {
        val cmp = previous.compare(a, b)
        if (cmp != 0) return cmp
        return compareValues(a.cleanDepartureTime, b.cleanDepartureTime)
    }
}
