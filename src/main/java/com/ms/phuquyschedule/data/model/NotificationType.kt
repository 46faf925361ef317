package com.ms.phuquyschedule.data.model

// ─────────────────────────────────────────────────────────────────────────────
// Loại thông báo:
//   "schedule_change"  — Thay đổi lịch tàu
//   "trip_cancel"      — Hủy chuyến
//   "trip_add"         — Thêm chuyến
//   "admin_notice"     — Thông báo
// Giá trị khác → UNKNOWN
// ─────────────────────────────────────────────────────────────────────────────

enum class NotificationType(val displayName: String) {
    SCHEDULE_CHANGE("Thay đổi lịch tàu"),
    TRIP_CANCEL    ("Hủy chuyến"),
    TRIP_ADD       ("Thêm chuyến"),
    ADMIN_NOTICE   ("Thông báo"),
    UNKNOWN        ("Thông báo");

    companion object {
        fun from(value: String?): NotificationType = when (value?.lowercase()) {
            "schedule_change" -> SCHEDULE_CHANGE
            "trip_cancel"     -> TRIP_CANCEL
            "trip_add"        -> TRIP_ADD
            "admin_notice"    -> ADMIN_NOTICE
            else              -> UNKNOWN
        }
    }
}
