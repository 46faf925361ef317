/*
 * Receives the alarms set by TripNotificationScheduler and turns each into a high-priority
 * notification. It reads the trip details from intent extras, whose keys are defined in the
 * companion object and shared with the scheduler, and falls back to placeholder text for any that
 * are missing. It posts under the code passed in EXTRA_ID, so the 60- and 15-minute reminders for
 * one trip show as separate notifications.
 */
package com.ms.phuquyschedule.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.ms.phuquyschedule.MainActivity
import com.ms.phuquyschedule.R

// Posts the reminder set by TripNotificationScheduler
class TripReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // On API 33 and above without the permission, the reminder is dropped rather than posted.
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist only from API 26. Creating a channel whose id already exists does not
            // reset the importance the user may have changed, so the call can repeat on every
            // alarm.
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Nhắc lịch tàu", NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val ship = intent.getStringExtra(EXTRA_SHIP) ?: "Tàu cao tốc"
        val route = intent.getStringExtra(EXTRA_ROUTE) ?: ""
        val departure = intent.getStringExtra(EXTRA_DEPARTURE) ?: "--:--"
        val minutes = intent.getIntExtra(EXTRA_MINUTES, 0)
        // Falls back to 0 when the extra is missing, and notifications posted under the same id
        // replace each other.
        val id = intent.getIntExtra(EXTRA_ID, 0)
        // The same id is also the PendingIntent request code, which keeps each notification's tap
        // action distinct. NEW_TASK is needed to start an activity from a receiver's context, and
        // CLEAR_TOP removes activities above an existing MainActivity.
        val openApp = PendingIntent.getActivity(
            context, id,
            Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Auto-cancel removes the notification once it is tapped.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.app_logo)
            .setContentTitle("⛴️ Sắp đến giờ tàu chạy")
            .setContentText("$ship • $route • Xuất bến $departure (còn $minutes phút)")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(openApp)
            .build()
        NotificationManagerCompat.from(context).notify(id, notification)
    }

    companion object {
        /**
         * Changing this id creates a separate channel, and the user's settings for the old one do
         * not carry over.
         */
        private const val CHANNEL_ID = "trip_reminders"
        internal const val EXTRA_SHIP = "ship"
        internal const val EXTRA_ROUTE = "route"
        internal const val EXTRA_DEPARTURE = "departure"
        internal const val EXTRA_MINUTES = "minutes_before"
        internal const val EXTRA_ID = "notification_id"
    }
}
