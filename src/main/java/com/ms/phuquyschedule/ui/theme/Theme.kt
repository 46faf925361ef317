package com.ms.phuquyschedule.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.ms.phuquyschedule.data.model.AppThemeMode

val oceanBluePrimary = Color(0xFF0284C7)
val liquidGlassOceanGradient = Brush.linearGradient(listOf(Color(0xFF0369A1), Color(0xFF0EA5E9)))
val liquidGlassSurfaceLight = Color(0xCCFFFFFF)
val liquidGlassSurfaceDark = Color(0xCC1E293B)
val liquidGlassBackgroundLight = Color(0xFFF0F7FB)
val liquidGlassBackgroundDark = Color(0xFF0B1220)

private val LocalAppDarkTheme = staticCompositionLocalOf { false }

/** Whether the app's theme is dark, as chosen in Cài Đặt (or by the device when it follows the system). */
@Composable
fun isAppInDarkTheme(): Boolean = LocalAppDarkTheme.current

@Composable
fun PhuQuyScheduleTheme(themeMode: AppThemeMode, content: @Composable () -> Unit) {
    val dark = when (themeMode) {
        AppThemeMode.SYSTEM -> isSystemInDarkTheme()
        AppThemeMode.LIGHT -> false
        AppThemeMode.DARK -> true
    }
    val colorScheme = if (dark) {
        darkColorScheme(primary = oceanBluePrimary, background = liquidGlassBackgroundDark, surface = Color(0xFF111827))
    } else {
        lightColorScheme(primary = oceanBluePrimary, background = liquidGlassBackgroundLight, surface = Color.White)
    }
    CompositionLocalProvider(LocalAppDarkTheme provides dark) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}
