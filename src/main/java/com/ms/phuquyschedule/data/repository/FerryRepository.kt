/*
 * Wraps each FerryApiService call in a Result, so callers handle network or parsing failures as
 * values rather than exceptions. runCatching alone would also catch CancellationException and let
 * a cancelled coroutine carry on, so call rethrows it. Only the combined-schedule call has a side
 * effect, storing its response as JSON through SavedTripsManager.
 */
package com.ms.phuquyschedule.data.repository

import com.google.gson.Gson
import com.ms.phuquyschedule.data.api.ApiClient
import com.ms.phuquyschedule.data.local.SavedTripsManager
import com.ms.phuquyschedule.data.model.AppVersionResponse
import com.ms.phuquyschedule.data.model.CombinedScheduleResponse
import com.ms.phuquyschedule.data.model.HealthResponse
import com.ms.phuquyschedule.data.model.PlacesResponse
import com.ms.phuquyschedule.data.model.ScheduleResponse
import kotlinx.coroutines.CancellationException

class FerryRepository(private val savedTripsManager: SavedTripsManager) {

    // A failed call is a Result failure; cancellation still propagates
    private inline fun <T> call(block: () -> T): Result<T> =
        runCatching(block).onFailure { if (it is CancellationException) throw it }

    /**
     * The cache is written only after a successful fetch, so a failed request leaves the previous
     * copy in place. The "combined_schedules" key must match the one the reader uses.
     */
    suspend fun getCombinedSchedules(): Result<CombinedScheduleResponse> =
        call { ApiClient.ferryApiService.getCombinedSchedules() }.onSuccess { data ->
            // Offline cache read by ScheduleViewModel.loadCachedDataFirst
            savedTripsManager.saveOfflineCache("combined_schedules", Gson().toJson(data))
        }

    suspend fun getAllSchedules(): Result<ScheduleResponse> = call { ApiClient.ferryApiService.getAllSchedules() }

    suspend fun getHealth(): Result<HealthResponse> = call { ApiClient.ferryApiService.getHealth() }

    suspend fun getPlaces(): Result<PlacesResponse> = call { ApiClient.ferryApiService.getPlaces() }

    suspend fun checkVersion(versionCode: Int): Result<AppVersionResponse> =
        call { ApiClient.ferryApiService.checkVersion(versionCode) }
}
