/*
 * Lists the theme choices with display titles; fromString matches names case-insensitively and
 * falls back to SYSTEM for null or unknown input.
 */
package com.ms.phuquyschedule.data.model

enum class AppThemeMode(val title: String) {
    SYSTEM("Theo hệ thống"),
    LIGHT("Giao diện Sáng"),
    DARK("Giao diện Tối");

    companion object {
        fun fromString(value: String?): AppThemeMode = entries.find { it.name.equals(value, ignoreCase = true) } ?: SYSTEM
    }
}
