/*
 * Hosts the Compose UI and passes system events on to ScheduleViewModel. onCreate registers a
 * receiver for DownloadManager completion broadcasts that hands the downloaded APK's path to the
 * view model, and onDestroy unregisters it, so the two calls must stay paired. The theme follows
 * uiState.themeMode, collected as Compose state, so a theme change recomposes the whole screen.
 */
package com.ms.phuquyschedule

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import com.ms.phuquyschedule.ui.screens.MainScreen
import com.ms.phuquyschedule.ui.theme.PhuQuyScheduleTheme
import com.ms.phuquyschedule.util.AppUpdater
import com.ms.phuquyschedule.viewmodel.ScheduleViewModel

class MainActivity : ComponentActivity() {

    /**
     * Scoped to the activity by viewModels(), so one instance survives configuration changes such
     * as rotation and is shared by the receiver and the UI.
     */
    private val viewModel: ScheduleViewModel by viewModels()

    // The update APK's download has finished: the update dialog can offer the install.
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The path comes from AppUpdater's lookup, not from the intent; null is passed through
            // when it finds no APK.
            viewModel.markDownloadComplete(AppUpdater.getDownloadedApk(context)?.absolutePath)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextCompat.registerReceiver(
            this, downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED
        )
        // POST_NOTIFICATIONS is a runtime permission only from API 33. TripReminderReceiver checks
        // the grant itself before posting, so the request's result is not handled here.
        if (Build.VERSION.SDK_INT >= 33) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
        setContent {
            val uiState by viewModel.uiState.collectAsState()
            PhuQuyScheduleTheme(themeMode = uiState.themeMode) {
                MainScreen(viewModel)
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so the receiver, which reaches the view model, does
        // not stay registered after the activity is gone.
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }
}
