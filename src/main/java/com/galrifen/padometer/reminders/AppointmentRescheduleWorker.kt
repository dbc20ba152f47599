/*
 * Picks the earliest "Book Appointment" reminder whose start time is still ahead and sets a
 * wake-up alarm that delivers its reminderId to AppointmentNotificationReceiver. That receiver
 * enqueues this worker again after each alarm, which keeps one upcoming appointment alarm armed.
 * The PendingIntent always uses request code 0 with FLAG_UPDATE_CURRENT, so a new schedule
 * replaces the earlier pending alarm rather than adding another. The work reports success whether
 * or not anything was scheduled.
 */
package com.galrifen.padometer.reminders

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galrifen.padometer.data.room.NotificationRepository
import java.util.Date

class AppointmentRescheduleWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    private val notificationRepository: NotificationRepository =
        NotificationRepository(appContext)
    private val logTag = "NotificationTimeSortTask"


    override fun doWork(): Result {

        // A null list skips scheduling entirely and still returns success.
        val listReminderAppointment = notificationRepository.getNotificationsByType("Book Appointment")
        if (listReminderAppointment != null) {
            Log.d(logTag, "checkAlarmTime: listReminderAppointment size ${listReminderAppointment.size}")
            val currentTimeMillis = System.currentTimeMillis()

            // Keep only future appointments and take the one with the earliest start date
            val nearestStartDateCard = listReminderAppointment
                .mapNotNull { card ->
                    try {
                        // The comparison is strict, so a start equal to now is dropped. With now =
                        // 1000 and start dates 900, 1500 and 1200, the 900 entry is removed and
                        // minByOrNull picks 1200.
                        card?.startDate?.takeIf { it > currentTimeMillis }?.let { card to it }
                    } catch (e: Exception) {
                        null
                    }
                }
                .minByOrNull { it.second }  // Find the nearest start date


            Log.d(logTag, "checkAlarmTime: listReminderAppointment ${nearestStartDateCard?.first}")
            nearestStartDateCard?.first?.let { card ->
                Log.d(logTag, "checkAlarmTime: listReminderAppointment reminderId ${card.reminderId}")
                // Re-reads startDate from the chosen card; the filter above already ensured that
                // it is non-null and in the future.
                val selectedTimestamp = card.startDate ?: return@let
                Log.d(logTag,"checkAlarmTime: listReminderAppointment reminderId $selectedTimestamp")
                val reminderId = card.reminderId
                scheduleAlarmForAppointmentNotification(appContext,selectedTimestamp,reminderId)

            } // No future elements found in the list because all elements are in the past, or the list is empty
        }
        return Result.success()
    }

    private fun scheduleAlarmForAppointmentNotification(context: Context, alarmTime: Long,reminderId:Long) {
        // Intents that differ only in extras match the same PendingIntent, so FLAG_UPDATE_CURRENT
        // overwrites the earlier notification_id.
        val appointmentNotiPendingIntent = PendingIntent.getBroadcast(
            appContext,
            0,
            Intent(appContext, AppointmentNotificationReceiver::class.java).apply {
                putExtra("notification_id", reminderId) // Pass the notification ID
            },
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP reads alarmTime as wall-clock epoch milliseconds, the same unit as startDate,
        // and wakes the device. This call also lets the alarm fire while the device is idle.
        alarmManager.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            alarmTime,
            appointmentNotiPendingIntent
        )
        Log.d(
            "Notification",
            "scheduleAlarmForAppointmentNotification: ${Date(alarmTime)}"
        )

    }
}
