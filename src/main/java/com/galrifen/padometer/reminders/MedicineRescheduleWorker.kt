/*
 * Scans every "Manage Medicine" reminder for the earliest trigger time strictly after now. It then
 * sets one wakeup alarm that broadcasts that reminder's id to MedicineNotificationReceiver. Each
 * reminder is walked day by day, from the later of its start day and today, up to the end of its
 * end day, or one month ahead when endDate is 0. On each allowed weekday, every stored time of day
 * is tried. The PendingIntent always uses request code 0 with FLAG_UPDATE_CURRENT, so each run
 * replaces the alarm left by the previous run.
 */
package com.galrifen.padometer.reminders

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.galrifen.padometer.data.room.NotificationRepository
import com.galrifen.padometer.data.room.entity.NotificationData
import java.util.Calendar
import java.util.Date
import kotlin.math.max

class MedicineRescheduleWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    private val tag = "MedicineRescheduleWorker"
    private val reminderRepository = NotificationRepository(appContext)

    override suspend fun doWork(): Result {
        val medicineReminders = reminderRepository.getNotificationsByType("Manage Medicine")
        Log.d(tag, "doWork: Found ${medicineReminders?.size ?: 0} medicine reminders.")

        // Long.MAX_VALUE acts as "none found yet": any real trigger is smaller.
        var nearestTriggerTime = Long.MAX_VALUE
        var nearestReminder: NotificationData? = null
        val currentTime = Calendar.getInstance()
        val currentTimeMillis = currentTime.timeInMillis

        medicineReminders?.forEach { reminder ->
            Log.d(tag, "doWork: ${reminder?.startDate}")
            if(reminder?.startDate == null){
                return@forEach
            }

            val startTime = reminder.startDate ?: return@forEach

            // An endDate of 0 marks a reminder without an end date
            val isLifeLong = reminder.endDate == 0L

            // A bounded reminder with a null endDate cannot be checked for expiry, so it is logged
            // and skipped.
            if (!isLifeLong) {
                if (reminder.endDate == null) {
                    android.util.Log.e(tag, "Reminder '${reminder.nameForDoctorOrMedicine}' (ID: ${reminder.reminderId}) has null endDate. Skipping.")
                    return@forEach
                }
                // The end date is stretched to 23:59:59.999 so the whole final day counts. An
                // endDate at midnight still allows doses that evening.
                val endDateEnd = Calendar.getInstance().apply {
                    timeInMillis = reminder.endDate!!
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                    set(Calendar.MILLISECOND, 999)
                }
                if (endDateEnd.timeInMillis < currentTimeMillis) {
                    android.util.Log.e(tag, "Reminder '${reminder.nameForDoctorOrMedicine}' (ID: ${reminder.reminderId}) has expired. Skipping.")
                    return@forEach
                }
            }

            // The start is truncated to midnight, so times earlier on the start day are tried; the
            // filter further down drops those already past.
            val startDateCal = Calendar.getInstance().apply {
                timeInMillis = startTime
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            // Example: a start next Monday begins the walk at next Monday's midnight, while a
            // start last month begins it at today's midnight.
            val dateIterator = Calendar.getInstance().apply {
                timeInMillis = max(startDateCal.timeInMillis, currentTime.timeInMillis)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            // Reminders without an end date are searched one month ahead
            val searchLimitTimeMillis = if (isLifeLong) {
                // This limit is measured from the current instant, not from midnight.
                Calendar.getInstance().apply { add(Calendar.MONTH, 1) }.timeInMillis
            } else {
                Calendar.getInstance().apply {
                    timeInMillis = reminder.endDate!!
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                    set(Calendar.MILLISECOND, 999)
                }.timeInMillis
            }

            Log.d(tag, "Processing reminder '${reminder.nameForDoctorOrMedicine}' (ID: ${reminder.reminderId}). Search starts from ${Date(dateIterator.timeInMillis)}")

            // The loop compares each day's midnight, not each trigger, against the limit, so every
            // time on the final day is still tried.
            while (dateIterator.timeInMillis <= searchLimitTimeMillis) {
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so daysOfWeek must hold
                // values in that scheme.
                val currentDay = dateIterator.get(Calendar.DAY_OF_WEEK)

                // A null daysOfWeek makes contains return null, which is not false, so the
                // reminder fires every day.
                if (reminder.daysOfWeek?.contains(currentDay) != false) {
                    reminder.medicineTimes?.forEach { timeOfDayInMillis ->
                        Log.d(tag, "timeOfDayInMillis: $timeOfDayInMillis")
                        // Only the hour, minute, second and millisecond of the stored value are
                        // used; its date part is ignored.
                        val timeOfDay = Calendar.getInstance().apply { timeInMillis = timeOfDayInMillis }
                        val hour = timeOfDay.get(Calendar.HOUR_OF_DAY)
                        val minute = timeOfDay.get(Calendar.MINUTE)
                        val second = timeOfDay.get(Calendar.SECOND)
                        val millisecond = timeOfDay.get(Calendar.MILLISECOND)

                        val trigger = Calendar.getInstance().apply {
                            timeInMillis = dateIterator.timeInMillis
                            set(Calendar.HOUR_OF_DAY, hour)
                            set(Calendar.MINUTE, minute)
                            set(Calendar.SECOND, second)
                            set(Calendar.MILLISECOND, millisecond)
                        }.timeInMillis

                        Log.d(tag, "  Checking time: ${Date(trigger)} for reminder ${reminder.nameForDoctorOrMedicine}")

                        // Triggers equal to now are excluded. With ties, the first reminder found
                        // keeps the slot because the comparison is strict.
                        if (trigger > currentTimeMillis && trigger < nearestTriggerTime) {
                            Log.d(tag, "    Found new nearest: ${Date(trigger)}")
                            nearestTriggerTime = trigger
                            nearestReminder = reminder
                        }
                    }
                }
                // Adding DAY_OF_YEAR rolls over month and year boundaries.
                dateIterator.add(Calendar.DAY_OF_YEAR, 1)
            }
        }

        nearestReminder?.let { safeNearestReminder ->
            val alarmIntent = Intent(applicationContext, MedicineNotificationReceiver::class.java).apply {
                putExtra("notification_id", safeNearestReminder.reminderId)
            }

            // An Intent match ignores extras, so this request code 0 PendingIntent is the same one
            // each run, updated with the new id.
            val pendingIntent = PendingIntent.getBroadcast(
                applicationContext,
                0,
                alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )

            val alarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // RTC_WAKEUP uses wall-clock time and may wake the device; this call is allowed to
            // fire while the device is idle.
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                nearestTriggerTime,
                pendingIntent
            )
            Log.d("Notification", "scheduleAlarmForMedicineNotification: ${Date(nearestTriggerTime)}")
            Log.d(tag, "Scheduled alarm for reminder ID: ${safeNearestReminder.reminderId} at ${Date(nearestTriggerTime)}")
        } ?: run {
            Log.d(tag, "No future medicine reminders found to schedule.")
        }

        // Reports success even when nothing was scheduled, so WorkManager does not retry.
        return Result.success()
    }
}
