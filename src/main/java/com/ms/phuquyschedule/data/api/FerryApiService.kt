/*
 * Declares the server's HTTP endpoints as suspend Retrofit calls, each a GET whose JSON body Gson
 * turns into the matching response model. Paths have no leading slash, so they resolve under any
 * path in the base URL set by ApiClient.
 */
package com.ms.phuquyschedule.data.api

import com.ms.phuquyschedule.data.model.AppVersionResponse
import com.ms.phuquyschedule.data.model.CombinedScheduleResponse
import com.ms.phuquyschedule.data.model.HealthResponse
import com.ms.phuquyschedule.data.model.NotificationsResponse
import com.ms.phuquyschedule.data.model.PlacesResponse
import com.ms.phuquyschedule.data.model.ScheduleResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface FerryApiService {
    @GET("api/schedules/combined")
    suspend fun getCombinedSchedules(): CombinedScheduleResponse

    @GET("api/schedules")
    suspend fun getAllSchedules(): ScheduleResponse

    @GET("api/health")
    suspend fun getHealth(): HealthResponse

    @GET("api/notifications")
    suspend fun getNotifications(): NotificationsResponse

    @GET("api/places")
    suspend fun getPlaces(): PlacesResponse

    /**
     * The caller's version code is sent as a query parameter, e.g. 12 gives
     * api/app/version?version_code=12.
     */
    @GET("api/app/version")
    suspend fun checkVersion(@Query("version_code") versionCode: Int): AppVersionResponse
}
