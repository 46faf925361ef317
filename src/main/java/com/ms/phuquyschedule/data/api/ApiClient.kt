/*
 * Supplies the Retrofit FerryApiService used by FerryRepository. Every service shares one
 * OkHttpClient with 15-second connect, read and write timeouts. Each access of ferryApiService
 * rereads the property, returns the cached service while the URL is unchanged, and builds a new
 * one otherwise.
 */
package com.ms.phuquyschedule.data.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {
    // The one setting for the server address: system property "ferry.api.url"
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * URL and service are kept as one pair so they are always replaced together; null until the
     * first access.
     */
    private var cached: Pair<String, FerryApiService>? = null

    // Rebuilt whenever the property points somewhere else
    val ferryApiService: FerryApiService
        /**
         * Synchronized so concurrent callers cannot both build a service and race on cached.
         */
        @Synchronized get() {
            val url = System.getProperty("ferry.api.url", DEFAULT_BASE_URL).let { if (it.endsWith("/")) it else "$it/" }
            cached?.let { if (it.first == url) return it.second }
            val service = Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FerryApiService::class.java)
            cached = url to service
            return service
        }
}
