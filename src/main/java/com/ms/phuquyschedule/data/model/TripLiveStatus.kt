/*
 * Three trip phases relative to now, each with a display title.
 */
package com.ms.phuquyschedule.data.model

enum class TripLiveStatus(val title: String) {
    NOT_DEPARTED("Chưa khởi hành"),
    DEPARTED("Đã khởi hành"),
    ARRIVED("Đã tới nơi")
}
