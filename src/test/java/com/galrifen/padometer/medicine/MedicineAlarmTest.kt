/*
 * Checks the medicine alarm chain. MedicineRescheduleWorker reads the stored reminders and arms
 * one alarm for the earliest upcoming dose, whose PendingIntent carries the reminder id.
 * MedicineNotificationReceiver then posts the dose notification and enqueues the worker again.
 * Reminders are written through Med, and WorkManager is restarted for each test's application.
 * Every wait polls the main looper through Med.until, because the worker and the receiver finish
 * on other threads.
 */
package com.galrifen.padometer.medicine

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.galrifen.padometer.medicine.Med.daysFromToday
import com.galrifen.padometer.medicine.Med.todayAt
import com.galrifen.padometer.medicine.Med.until
import com.galrifen.padometer.reminders.MedicineNotificationReceiver
import com.galrifen.padometer.reminders.MedicineRescheduleWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MedicineAlarmTest {
    /**
     * Robolectric's shadow of the alarm service, looked up fresh for each test's application.
     */
    private val alarms get() = shadowOf(Med.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /** The worker enqueued as the schedule screen and the receiver enqueue it; its alarm once set. */
    private fun runWorker(): ShadowAlarmManager.ScheduledAlarm {
        Med.startWorkManager()
        WorkManager.getInstance(Med.app).enqueue(
            OneTimeWorkRequestBuilder<MedicineRescheduleWorker>().addTag("MedicineRescheduleWorker").build())
        // Waits for the worker to set an alarm; peekNextScheduledAlarm returns the one due first.
        until { alarms.peekNextScheduledAlarm() != null }
        return alarms.peekNextScheduledAlarm()!!
    }

    private fun idOf(alarm: ShadowAlarmManager.ScheduledAlarm) =
        shadowOf(alarm.operation).savedIntent.getLongExtra("notification_id", -1)

    @Test
    fun job6_workerArmsTheEarliestDoseAndTheReceiverPostsItAndQueuesTheNext() {
        Med.store("Later", listOf(todayAt(0, 0)), start = daysFromToday(2), end = daysFromToday(3))
        val early = Med.store("Early", listOf(todayAt(0, 1)), start = daysFromToday(1))
        // Later first rings at 00:00 two days from now, and Early at 00:01 tomorrow. Today's 00:01
        // has normally passed, so Early's dose tomorrow is the earliest and must be the one armed.
        val alarm = runWorker()
        assertEquals(early, idOf(alarm))
        val tomorrow = Calendar.getInstance().apply { timeInMillis = todayAt(0, 1); add(Calendar.DAY_OF_YEAR, 1) }
        assertEquals(tomorrow.timeInMillis, alarm.triggerAtTime)

        MedicineNotificationReceiver().onReceive(Med.app, shadowOf(alarm.operation).savedIntent)
        val posted = shadowOf(Med.app.getSystemService(NotificationManager::class.java))
        until { posted.allNotifications.isNotEmpty() }
        val title = posted.allNotifications.single().extras.getString(Notification.EXTRA_TITLE)!!
        assertTrue(title, title.startsWith("⏰ Time for your ") && title.endsWith(" dose: Early"))
        // Two works carry the tag: the one enqueued by runWorker and the one the receiver queued.
        until { WorkManager.getInstance(Med.app).getWorkInfosByTag("MedicineRescheduleWorker").get().size == 2 }
    }

    @Test
    fun earliestDoseSkipsEndedRemindersAndKeepsToTheChosenWeekdays() {
        val cal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 2) }
        // Ended stopped yesterday, so it must not be armed even though its time of day is the
        // earliest.
        Med.store("Ended", listOf(todayAt(0, 1)), start = daysFromToday(-5), end = daysFromToday(-1))
        // Weekly rings only on the weekday two days ahead. Its next dose is therefore today's
        // 00:01 plus two days, one minute before Later's first dose.
        val weekly = Med.store("Weekly", listOf(todayAt(0, 1)), days = listOf(cal.get(Calendar.DAY_OF_WEEK)))
        Med.store("Later", listOf(todayAt(0, 2)), start = daysFromToday(2))
        val alarm = runWorker()
        assertEquals(weekly, idOf(alarm))
        cal.timeInMillis = todayAt(0, 1); cal.add(Calendar.DAY_OF_YEAR, 2)
        assertEquals(cal.timeInMillis, alarm.triggerAtTime)
    }
}
