/*
 * Defines the sort choices, each carrying a display title string.
 */
package com.ms.phuquyschedule.viewmodel

enum class SortOption(
    val title: String
) {
    TIME_EARLIEST("Giờ chạy sớm nhất"),
    PRICE_LOWEST("Giá vé thấp nhất"),
    SEATS_MOST("Nhiều chỗ trống nhất")
}
