/*
 * Keeps the user's saved trips as one JSON list in private shared preferences and mirrors that
 * list in a StateFlow for observers. The list is read once, at construction. toggleSaveTrip and
 * removeTrip each copy the current list, change the copy, publish it, then write it back,
 * scheduling or cancelling the trip's notifications along the way. Trips are matched by uniqueId.
 * The same preferences also hold raw offline-cache strings.
 */
package com.ms.phuquyschedule.data.local

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ms.phuquyschedule.data.model.Trip
import com.ms.phuquyschedule.notification.TripNotificationScheduler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SavedTripsManager(private val context: Context) {
    private val prefs = context.getSharedPreferences("phuquy_saved_trips", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val _savedTrips = MutableStateFlow<List<Trip>>(emptyList())
    val savedTrips: StateFlow<List<Trip>> = _savedTrips.asStateFlow()

    init { loadSavedTrips() }

    /**
     * A missing, blank or unparseable value leaves an empty list, so a corrupt store never breaks
     * construction.
     */
    private fun loadSavedTrips() {
        val json = prefs.getString(KEY_SAVED_TRIPS, null)
        if (json.isNullOrBlank()) {
            _savedTrips.value = emptyList()
            return
        }
        try {
            // TypeToken keeps the List<Trip> element type, which erasure would otherwise lose.
            val type = object : TypeToken<List<Trip>>() {}.type
            _savedTrips.value = gson.fromJson(json, type) ?: emptyList()
        } catch (e: Exception) {
            _savedTrips.value = emptyList()
        }
    }

    fun isTripSaved(trip: Trip): Boolean = _savedTrips.value.any { it.uniqueId == trip.uniqueId }

    /**
     * Returns true when the trip was added at the front (newest first) and false when it was
     * removed.
     */
    fun toggleSaveTrip(trip: Trip): Boolean {
        val current = _savedTrips.value.toMutableList()
        val idx = current.indexOfFirst { it.uniqueId == trip.uniqueId }
        val result = if (idx >= 0) {
            current.removeAt(idx)
            TripNotificationScheduler.cancelTripNotifications(context, trip)
            false
        } else {
            current.add(0, trip)
            TripNotificationScheduler.scheduleTripNotifications(context, trip)
            true
        }
        _savedTrips.value = current
        // apply() writes asynchronously, so observers already see the new list before the write
        // lands.
        prefs.edit().putString(KEY_SAVED_TRIPS, gson.toJson(current)).apply()
        return result
    }

    fun removeTrip(trip: Trip) {
        val current = _savedTrips.value.toMutableList()
        // Drops every entry sharing the uniqueId, and cancels notifications even when nothing
        // matched.
        current.removeAll { it.uniqueId == trip.uniqueId }
        TripNotificationScheduler.cancelTripNotifications(context, trip)
        _savedTrips.value = current
        prefs.edit().putString(KEY_SAVED_TRIPS, gson.toJson(current)).apply()
    }

    /**
     * Key "x" is stored as "cache_x", which keeps it apart from the saved-trips key.
     */
    fun saveOfflineCache(key: String, dataJson: String) { prefs.edit().putString("cache_$key", dataJson).apply() }
    fun getOfflineCache(key: String): String? = prefs.getString("cache_$key", null)

    companion object {
        private const val KEY_SAVED_TRIPS = "saved_trips_list"
        @Volatile private var instance: SavedTripsManager? = null
        // Double-checked locking on the volatile field builds at most one instance, which holds
        // the application context.
        fun getInstance(context: Context): SavedTripsManager = instance ?: synchronized(this) {
            instance ?: SavedTripsManager(context.applicationContext).also { instance = it }
        }
    }
}
