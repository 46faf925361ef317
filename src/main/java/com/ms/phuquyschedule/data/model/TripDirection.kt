/*
 * Each direction pairs a route label, a URL path segment and a short title. fromRoute maps a
 * free-text route to one of them.
 */
package com.ms.phuquyschedule.data.model

enum class TripDirection(
    val routeName: String,
    val endpointPath: String,
    val shortTitle: String
) {
    PHAN_THIET_TO_PHU_QUY(
        routeName = "Phan Thiết → Phú Quý",
        endpointPath = "phan-thiet-phu-quy",
        shortTitle = "Phan Thiết ➔ Phú Quý"
    ),
    PHU_QUY_TO_PHAN_THIET(
        routeName = "Phú Quý → Phan Thiết",
        endpointPath = "phu-quy-phan-thiet",
        shortTitle = "Phú Quý ➔ Phan Thiết"
    );

    companion object {
        fun fromRoute(route: String?): TripDirection {
            // The route must contain the arrow-separated label as a substring. Anything else,
            // including null, defaults to Phan Thiết to Phú Quý.
            if (route?.contains("Phan Thiết → Phú Quý", ignoreCase = true) == true) return PHAN_THIET_TO_PHU_QUY
            if (route?.contains("Phú Quý → Phan Thiết", ignoreCase = true) == true) return PHU_QUY_TO_PHAN_THIET
            return PHAN_THIET_TO_PHU_QUY
        }
    }
}
