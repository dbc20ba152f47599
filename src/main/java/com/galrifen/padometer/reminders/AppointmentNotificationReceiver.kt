/*
 * Reacts to an appointment alarm by reading the notification id from the intent and loading that
 * record from the Room database on an IO coroutine. On the main thread it posts a notification,
 * but only for "Book Appointment" records. It then enqueues AppointmentRescheduleWorker, which
 * sets the alarm for the next future appointment. This receiver and that worker form a chain in
 * which each fired alarm schedules the following one, and the worker is enqueued even when no
 * record was found.
 */
package com.galrifen.padometer.reminders

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.room.Room
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.galrifen.padometer.data.room.NotificationDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notifications.NotificationHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppointmentNotificationReceiver : BroadcastReceiver() {
    private val logTag = "AppointmentNotificationReceiver"
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(logTag, "onReceive: ")
        if (context != null) {
            // getLongExtra gives -1 when the extra is absent; the value is null only when the
            // intent itself is null.
            val notificationId = intent?.getLongExtra("notification_id", -1)
            Log.d(logTag, "onReceive: notificationId $notificationId")

            // A missing extra (-1) still goes on to a database lookup and a reschedule; only a
            // null intent stops here.
            if (notificationId != null) {
                // The coroutine is launched without waiting, so onReceive returns before the
                // lookup and the notification finish.
                CoroutineScope(Dispatchers.IO).launch {
                    val db = Room.databaseBuilder(
                        context,
                        NotificationDatabase::class.java,
                        "notification_db"
                    ).build()

                    val notificationData =
                        db.daoAccess()?.getNotification(notificationId)
                    // The database is built for this one read and closed straight after it, before
                    // the notification and the work request.
                    db.close()
                    if (notificationData != null) {
                        Log.d(logTag, "onReceive: reminderType ${notificationData.reminderType}")

                        withContext(Dispatchers.Main) {
                            // Records of any other type post nothing here but still lead to the
                            // reschedule below.
                            if (notificationData.reminderType == "Book Appointment") {
                                Log.d(logTag, "onReceive: BOOK_APPOINTMENT ")
                                val builders = NotificationHelper()
                                builders.context = context
                                // startDate must be set for this type, or the non-null assertion
                                // throws. For example, a start time of 14:30 gives a title ending
                                // in "02:30 PM" under the device's default locale.
                                val appointTitle = "\uD83D\uDCC5 Appointment with ${notificationData.nameForDoctorOrMedicine} ${
                                    SimpleDateFormat(
                                        "hh:mm a", Locale.getDefault()
                                    ).format(Date(notificationData.startDate!!))
                                }"
                                builders.showNotification(
                                    appointTitle,
                                    "DL_APPOINTMENTS",
                                    notificationData.userOwnerId,
                                    "noti_appointment_alarm_trigger"
                                )
                            }
                        }
                    }

                    // Schedule the next upcoming appointment alarm
                    val reRegisterWorker =
                        OneTimeWorkRequestBuilder<AppointmentRescheduleWorker>()
                            .addTag(AppointmentRescheduleWorker::class.java.simpleName)
                            .build()
                    // Reached whether or not a notification was shown, so the next alarm is always
                    // re-registered.
                    WorkManager.getInstance(context).enqueue(reRegisterWorker)


                }
            }
        }
    }


}
