/*
 * Receives an alarm broadcast carrying a notification id and loads that reminder from the Room
 * database on an IO coroutine. When the reminder's type is "Manage Medicine", it switches to the
 * main thread and shows a dose notification labelled morning, afternoon or night by the current
 * hour. It then enqueues a one-time MedicineRescheduleWorker, which sets the next alarm to
 * broadcast back here, so each firing arms the following one.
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

class MedicineNotificationReceiver : BroadcastReceiver() {
    val tag = "MedicineNotificationReceiver"
    override fun onReceive(contextt: Context?, intent: Intent?) {
        Log.d(tag, "onReceive: ")

        contextt?.let { context ->

            val notificationId = intent?.getLongExtra("notification_id", -1)
            Log.d(tag, "onReceive: notificationId $notificationId")

            if (notificationId != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    // The database is built for this one read and closed at once, so no connection
                    // outlives the broadcast.
                    val database = Room.databaseBuilder(
                        context,
                        NotificationDatabase::class.java, "notification_db"
                    ).build()
                    val notificationDao = database.daoAccess()

                    // If daoAccess returns null, notification is null, no notification is shown,
                    // but the reschedule below still runs.
                    val notification = notificationDao?.getNotification(notificationId)
                    database.close()

                    notification?.let {
                        Log.d(tag, "onReceive: reminderType ${it.reminderType}")

                        withContext(Dispatchers.Main) {

                            if (it.reminderType == "Manage Medicine") {

                                val currentTimeInMillis = System.currentTimeMillis()
                                val currentDate = Date(currentTimeInMillis)
                                val dateFormat = SimpleDateFormat("HH", Locale.getDefault())
                                // The "HH" pattern gives 0 to 23 in the device's default time
                                // zone.
                                val hour = Integer.parseInt(dateFormat.format(currentDate))

                                // For example hour 4 or 18 gives "night", 9 gives "morning", 12
                                // gives "afternoon".
                                val nowTime = when (hour) {
                                    in 5..11 -> "morning"
                                    in 12..17 -> "afternoon"
                                    else -> "night"
                                }

                                NotificationHelper().apply {
                                    // The helper's context is assigned before the show call.
                                    this.context = context
                                    this.showReminderNotification(
                                        "⏰ Time for your $nowTime dose: ${it.nameForDoctorOrMedicine}",
                                        "DL_MEDICINE",
                                        it.userOwnerId,
                                        "noti_medicine_alarm_trigger"
                                    )
                                }
                            }
                        }
                    }
                    // Schedule the next upcoming medicine alarm
                    val rescheduleWork = OneTimeWorkRequestBuilder<MedicineRescheduleWorker>().addTag("MedicineRescheduleWorker").build()
                    // Enqueued whether or not a notification was shown, so the alarm chain
                    // continues past missing or non-medicine records.
                    WorkManager.getInstance(context).enqueue(rescheduleWork)
                }
            }
        }
    }
}
