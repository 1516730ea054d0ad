/*
 * Schedules, cancels and delivers a notification at a stored flight's departure time. setAlarm and
 * cancelAlarm both build their PendingIntent through alarmIntent, so a cancel matches an earlier
 * set only while the call sign and departure are unchanged. When the alarm fires, the system sends
 * the broadcast to AlarmReceiver, which reads the call sign extra and posts a high-importance
 * notification.
 */
package com.bradetor.airo

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bradetor.airo.data.FlightData
import java.time.ZoneId

/**
 * Key for the call sign extra, and also the id of the notification channel.
 */
private const val CALL_SIGN = "callSign"

/**
 * The same intent for the same flight, so cancelAlarm finds what setAlarm set.
 */
private fun alarmIntent(context: Context, flightData: FlightData): PendingIntent = PendingIntent.getBroadcast(
    context,
    "${flightData.callSign}@${flightData.departDate}".hashCode(),
    Intent(context, AlarmReceiver::class.java).putExtra(CALL_SIGN, flightData.callSign),
    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
)

/**
 * Sets an alarm that posts a notification at the flight's departure.
 */
fun setAlarm(context: Context, flightData: FlightData) {
    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(
        AlarmManager.RTC_WAKEUP,
        flightData.departDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
        alarmIntent(context, flightData)
    )
}

/**
 * Cancels only an alarm whose PendingIntent matches, which needs the same request code, so call
 * sign and departure must equal those given to setAlarm.
 */
fun cancelAlarm(context: Context, flightData: FlightData) {
    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(alarmIntent(context, flightData))
}

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists only updates its name, so this runs on every
        // broadcast and the channel exists before notify.
        manager.createNotificationChannel(
            NotificationChannel(CALL_SIGN, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
        )
        val callSign = intent.getStringExtra(CALL_SIGN)
        // The notification id comes from the call sign, so a later alarm for the same call sign
        // replaces the earlier notification. A missing extra gives null, whose hashCode is 0.
        manager.notify(
            callSign.hashCode(),
            Notification.Builder(context, CALL_SIGN)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(callSign)
                .setContentText(context.getString(R.string.flight_departing))
                .build()
        )
    }
}
