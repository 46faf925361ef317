/*
 * Holds one ferry trip as Gson parses it and turns its loose fields into display values. The
 * departure time is pulled out of free text by a regex. Arrival time and live status both build on
 * that time plus a fixed 150-minute crossing. The seat count may come as a number, a numeric
 * string or some other JSON value, so the seat text and availability checks inspect the raw
 * element and fall back to the status field.
 */
package com.ms.phuquyschedule.data.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale

data class Trip(
    @SerializedName("company") val company: String? = "",
    @SerializedName("route") val route: String? = "",
    @SerializedName("date") val date: String? = "",
    @SerializedName("ship") val ship: String? = "",
    @SerializedName("departure") val departure: String? = "",
    @SerializedName("seats_available") val seatsAvailableRaw: JsonElement? = null,
    @SerializedName("total_seats") val totalSeats: Int? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("price") val price: String? = "",
    @SerializedName("trip_id") val tripId: Long? = null,
    @SerializedName("boarding") val boarding: String? = null
) {
    val companyEnum: FerryCompany get() = FerryCompany.fromName(company)

    val cleanDepartureTime: String get() {
        if (departure.isNullOrBlank()) return "--:--"
        // The first H:MM or HH:MM match wins, so "depart 7:30 am" gives "7:30". With no match the
        // whole raw text comes back, and the arrival split then fails into "--:--".
        return Regex("(\\b[0-2]?[0-9]:[0-5][0-9]\\b)").find(departure)?.value ?: departure
    }

    // Arrival is estimated as departure plus a 150-minute crossing.
    fun getCleanArrivalTime(): String {
        val timeStr = cleanDepartureTime
        if (timeStr == "--:--") return "--:--"
        return try {
            val parts = timeStr.split(":")
            // For example, 22:45 is 1365 minutes. Adding 150 gives 1515, and modulo 1440 that
            // wraps to 75, shown as 01:15.
            var totalMinutes = (parts[0].toInt() * 60 + parts[1].toInt()) + 150
            totalMinutes %= (24 * 60) 
            String.format(Locale.getDefault(), "%02d:%02d", totalMinutes / 60, totalMinutes % 60)
        } catch (e: Exception) { "--:--" }
    }

    val cleanShipName: String get() {
        val normalized = (ship ?: "").lowercase(Locale.ROOT)
        return when (companyEnum) {
            FerryCompany.SUPERDONG -> if (normalized.contains("ii") || normalized.contains("2")) "Superdong II" else "Superdong I"
            FerryCompany.PHU_QUY_EXPRESS -> "Phú Quý Express"
            FerryCompany.CHAN_KHA -> "Chấn Kha Luxury"
            FerryCompany.TRUNG_TRAC -> "Trưng Trắc"
            // When the company is not recognised, the lowercased ship text is matched against
            // known spellings. Otherwise its trimmed value is used, or a generic label if it is
            // blank.
            FerryCompany.ALL -> when {
                normalized.contains("superdong") -> if (normalized.contains("ii") || normalized.contains("2")) "Superdong II" else "Superdong I"
                normalized.contains("phú quý") || normalized.contains("phu quy") -> "Phú Quý Express"
                normalized.contains("chấn kha") || normalized.contains("chân kha") || normalized.contains("chan kha") -> "Chấn Kha Luxury"
                normalized.contains("trưng trắc") || normalized.contains("trung trắc") || normalized.contains("trung trac") -> "Trưng Trắc"
                else -> ship?.trim()?.takeIf { it.isNotBlank() } ?: "Tàu cao tốc"
            }
        }
    }

    fun getLiveStatus(): TripLiveStatus {
        if (date.isNullOrBlank() || cleanDepartureTime == "--:--") return TripLiveStatus.NOT_DEPARTED
        return try {
            // The date must be dd/MM/yyyy and is read in the device's default time zone. Any
            // failure to parse falls back to not departed.
            val tripDate = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse("$date ${cleanDepartureTime}") ?: return TripLiveStatus.NOT_DEPARTED
            val departureMillis = tripDate.time
            val arrivalMillis = departureMillis + (150L * 60L * 1000L)
            val now = System.currentTimeMillis()
            when {
                now < departureMillis -> TripLiveStatus.NOT_DEPARTED
                // The departed window is half-open, so exactly 150 minutes after departure already
                // counts as arrived.
                now in departureMillis until arrivalMillis -> TripLiveStatus.DEPARTED
                else -> TripLiveStatus.ARRIVED
            }
        } catch (_: Exception) { TripLiveStatus.NOT_DEPARTED }
    }

    fun getSeatsAvailableText(): String {
        // A missing or JSON-null seat value shows the status text, or a placeholder when status is
        // null too.
        val element = seatsAvailableRaw ?: return status ?: "Đang cập nhật"
        if (element.isJsonNull) return status ?: "Đang cập nhật"
        if (element.isJsonPrimitive) {
            val primitive = element.asJsonPrimitive
            if (primitive.isNumber) {
                val remain = primitive.asInt
                return if (remain <= 0) "Hết vé" else "Còn $remain chỗ"
            }
            if (primitive.isString) {
                val value = primitive.asString.trim()
                // Numeric strings at or below zero read as sold out. Any other string, even a
                // non-numeric one, is put into the seats-left template.
                if (value.toIntOrNull()?.let { it <= 0 } == true) return "Hết vé"
                return "Còn $value chỗ"
            }
        }
        // Arrays, objects and boolean primitives land here.
        return status ?: "Còn vé"
    }

    fun isAvailable(): Boolean {
        if (status.equals("Hết vé", ignoreCase = true)) return false
        val element = seatsAvailableRaw ?: return true
        if (!element.isJsonPrimitive) return true
        val primitive = element.asJsonPrimitive
        // Only an exact zero means unavailable. Negatives, strings that do not parse (null from
        // toIntOrNull) and non-primitive elements all count as available.
        return (if (primitive.isNumber) primitive.asInt else primitive.asString.trim().toIntOrNull()) != 0
    }

    fun getFormattedPrice(): String {
        val value = price?.trim().orEmpty()
        if (value.isBlank()) return "Liên hệ"
        return when {
            value.endsWith("đ") || value.endsWith("VND", true) -> value
            // Text with a dot or made only of digits gets the currency sign appended, so "250.000"
            // becomes "250.000 đ".
            value.contains(".") || value.all { it.isDigit() } -> "$value đ"
            else -> value
        }
    }

    fun getDirection(): TripDirection = TripDirection.fromRoute(route)
    /**
     * A null trip id becomes 0, so such trips differ only by company, date, departure time and
     * direction.
     */
    val uniqueId: String get() = "${tripId ?: 0L}_${company}_${date}_${cleanDepartureTime}_${getDirection().name}"
}
