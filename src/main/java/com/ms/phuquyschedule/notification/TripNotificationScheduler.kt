/*
 * Schedules and cancels local reminders for a trip through AlarmManager. For each offset in
 * reminderOffsets it builds a broadcast PendingIntent to TripReminderReceiver. The request code is
 * derived from the trip's uniqueId and the offset, so cancelTripNotifications can rebuild matching
 * PendingIntents without storing anything. Both methods must use the same offsets and requestCode
 * formula, or alarms set earlier can no longer be found.
 */
package com.ms.phuquyschedule.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ms.phuquyschedule.data.model.Trip
import java.text.SimpleDateFormat
import java.util.Locale

object TripNotificationScheduler {
    // Reminders this many minutes before departure
    private val reminderOffsets = listOf(60, 15)

    fun scheduleTripNotifications(context: Context, trip: Trip) {
        val departure = trip.cleanDepartureTime
        // Trips without a date or with the placeholder departure time are skipped, since no
        // trigger time can be computed for them.
        if (trip.date.isNullOrBlank() || departure == "--:--") return
        val departureMillis = try {
            // Parsed in the default time zone. Text that doesn't fit dd/MM/yyyy HH:mm throws or
            // yields null, and the method then returns without scheduling.
            SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse("${trip.date} $departure")?.time
        } catch (e: Exception) { null } ?: return
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        for (minutes in reminderOffsets) {
            val triggerAt = departureMillis - minutes * 60_000L
            // Reminders whose time has passed are skipped; 40 minutes before departure, only the
            // 15-minute reminder is set.
            if (triggerAt <= System.currentTimeMillis()) continue
            val requestCode = requestCode(trip, minutes)
            val intent = reminderIntent(context)
                .putExtra(TripReminderReceiver.EXTRA_SHIP, trip.cleanShipName)
                .putExtra(TripReminderReceiver.EXTRA_ROUTE, trip.getDirection().routeName)
                .putExtra(TripReminderReceiver.EXTRA_DEPARTURE, departure)
                .putExtra(TripReminderReceiver.EXTRA_MINUTES, minutes)
                .putExtra(TripReminderReceiver.EXTRA_ID, requestCode)
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code, so rescheduling a trip updates it instead of adding another.
            val pendingIntent = PendingIntent.getBroadcast(
                context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // setAndAllowWhileIdle can fire during Doze but is inexact, so the system may deliver
            // it somewhat late.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        }
    }

    fun cancelTripNotifications(context: Context, trip: Trip) {
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        for (minutes in reminderOffsets) {
            // PendingIntent matching ignores extras, so a bare intent with the same component and
            // request code finds the one made when scheduling. FLAG_NO_CREATE gives null when
            // there is none.
            val pendingIntent = PendingIntent.getBroadcast(
                context, requestCode(trip, minutes), reminderIntent(context),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
            ) ?: continue
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        }
    }

    private fun reminderIntent(context: Context) = Intent(context, TripReminderReceiver::class.java)

    /**
     * For hash h the two codes are 31h+60 and 31h+15. Int multiplication wraps silently on
     * overflow.
     */
    private fun requestCode(trip: Trip, minutes: Int) = trip.uniqueId.hashCode() * 31 + minutes
}
