package com.ms.phuquyschedule

import androidx.lifecycle.ViewModelProvider
import com.ms.phuquyschedule.data.local.SavedTripsManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A local HTTP server standing in for the ferry API: path (without query) → JSON body; others answer 500. */
class TestApi : ExternalResource() {
    val server = MockWebServer()
    val bodies = mutableMapOf<String, String>()

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                bodies[request.requestUrl!!.encodedPath]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(500)
        }
        server.start()
        System.setProperty("ferry.api.url", server.url("/").toString())
        // The app keeps one SavedTripsManager per process, and androidx the first Application for view
        // models: each test starts with new ones, so no state leaks from an earlier test's application.
        SavedTripsManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    override fun after() = server.shutdown()

    fun combined(ptPq: List<String>, pqPt: List<String> = emptyList()) {
        bodies["/api/schedules/combined"] = schedules(ptPq, pqPt)
    }

    fun schedules(ptPq: List<String>, pqPt: List<String>) =
        """{"last_updated":"2026-01-01T00:00:00Z","phan_thiet_phu_quy":[${ptPq.joinToString(",")}],"phu_quy_phan_thiet":[${pqPt.joinToString(",")}]}"""

    companion object {
        fun day(offset: Int = 0): String = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

        fun trip(company: String, departure: String, date: String = day(), price: String = "450.000", seats: Int = 50, toIsland: Boolean = true, id: Long = departure.hashCode().toLong()) =
            """{"company":"$company","route":"${if (toIsland) "Phan Thiết → Phú Quý" else "Phú Quý → Phan Thiết"}","date":"$date","ship":"$company","departure":"$departure","seats_available":$seats,"price":"$price","trip_id":$id}"""
    }
}
