/*
 * Robolectric tests for the app's reminder notifications. WorkManager workers post prompt
 * notifications, and alarm receivers post medicine and appointment notifications. Tapping a
 * notification is replayed through the splash screen, an optional launch-ad screen and the main
 * screen. The date-change receiver's handling of the daily count is checked last. ShadowEvents
 * stands in for FirebaseAnalytics.logEvent, so each test reads the logged event names from one
 * shared list. setUp must run before any WorkManager call: it gives the app its process name and
 * starts InitializationProvider, so WorkManager.getInstance finds an initialised instance.
 */
package com.galrifen.padometer.notifications

import com.galrifen.padometer.awaitMainLooper
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.room.Room
import androidx.startup.InitializationProvider
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.galrifen.padometer.R
import com.galrifen.padometer.data.preference.PreferenceStore
import com.galrifen.padometer.data.room.NotificationDatabase
import com.galrifen.padometer.data.room.entity.NotificationData
import com.galrifen.padometer.engine.TransLaunchFullAdsActivity
import com.galrifen.padometer.reminders.AppointmentNotificationReceiver
import com.galrifen.padometer.reminders.BMIWorker
import com.galrifen.padometer.reminders.MedicineNotificationReceiver
import com.galrifen.padometer.reminders.MedicineWorker
import com.galrifen.padometer.reminders.ReportWorker
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.ui.activities.SplashActivity
import com.galrifen.padometer.ui.fragments.DashboardFragment
import com.google.firebase.analytics.FirebaseAnalytics
import engine.app.fcm.GCMPreferences
import engine.app.receiver.DayChangedBroadcastReceiver
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Sees the analytics events the app logs. */
@Implements(FirebaseAnalytics::class)
class ShadowEvents {
    /**
     * Robolectric calls this instead of the real logEvent, because the Config on the test class
     * instruments the analytics package. Only the event name is kept and params is dropped, so the
     * tests can check names but not parameters.
     */
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        events += name
    }

    companion object {
        /**
         * A companion-object list is shared by every test in the JVM. setUp clears it, so a
         * contains check cannot be satisfied by an event from an earlier test.
         */
        val events = mutableListOf<String>()
    }
}

/** Issue 9: the reminder prompts, their "Later" action, notification taps and the day change. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowEvents::class], instrumentedPackages = ["com.google.firebase.analytics"])
class ReminderNotificationsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read asks the shadow NotificationManager again and sees removals made by
     * the "Later" action or by cancelAll.
     */
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        // the process name a device's package manager fills in (WorkManager runs work only in it)
        app.applicationInfo.processName = app.packageName
        // Robolectric does not start the manifest's providers; WorkManager's initializer is one.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // Clears the first-run flags, so the splash screen in tap takes the returning-user path.
        GCMPreferences(app).run { setFirstTime(false); setFirsttimeString("false") }
        ShadowEvents.events.clear()
    }

    /**
     * Runs only the main-looper tasks that are already due; the clock is not advanced.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs [worker] through WorkManager and returns the one notification it posted. */
    private fun runWorker(worker: Class<out ListenableWorker>): Notification {
        val request = OneTimeWorkRequest.Builder(worker).build()
        WorkManager.getInstance(app).enqueue(request)
        // Polls the main looper until the request reports SUCCEEDED; a null WorkInfo makes the ?.
        // chain false and counts as not done yet.
        awaitMainLooper { WorkManager.getInstance(app).getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED }
        // single() fails on zero or several notifications, so each caller must clear the previous
        // notification before running the next worker.
        return posted.single()
    }

    /** Taps [notification] as a returning user: splash, launch-ad screen, main screen; the screen it opens. */
    private fun tap(notification: Notification): Int {
        // savedIntent is the Intent wrapped in the notification's PendingIntent, so the splash
        // starts exactly as it would from a real tap.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        // Moves the main-looper clock on by 3 seconds, so a delayed start posted by the splash
        // screen fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        var next = shadowOf(splash).nextStartedActivity
        // The launch-ad screen may come between the splash and the main screen; when it does, it
        // is built with the splash's intent and its own next intent is used instead.
        if (next.component!!.className == TransLaunchFullAdsActivity::class.java.name) {
            next = shadowOf(Robolectric.buildActivity(TransLaunchFullAdsActivity::class.java, next).setup().get()).nextStartedActivity
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        // Fragment 0 is cast to DashboardFragment; its nav controller's current destination is the
        // screen the notification led to.
        return (main.getFragmentAt(0) as DashboardFragment).navController.currentDestination!!.id
    }

    /**
     * first() reads one current value of the stored user id and then stops collecting.
     */
    private fun selectedUser() = runBlocking { PreferenceStore(app).getUserIdFlow().first() }

    /**
     * Each entry holds the worker, the expected title, text and two action labels in order, and
     * the fragment of the analytics event names.
     */
    private val prompts = listOf(
        Triple(BMIWorker::class.java, listOf("Want to know your BMI?", "Tap to know your Body Mass Index", "Later", "Check Now"), "bmi"),
        Triple(MedicineWorker::class.java, listOf("Want to get pills reminder?", "Tap here to add your medicine reminder.", "Later", "Set Reminder"), "medicine"),
        Triple(ReportWorker::class.java, listOf("Want to keep a record of your reports?", "Simply Scan and Maintain your Medical Reports.", "Remind Me Later", "Scan Now"), "report"),
    )

    @Test
    fun eachWorkerPostsItsPromptAndLaterRemovesIt() {
        for ((worker, texts, name) in prompts) {
            val notification = runWorker(worker)
            // Title and text come first, then the action titles in order, so the comparison also
            // proves that action 0 is the "Later" button.
            val shown = listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).map { notification.extras.getCharSequence(it).toString() } +
                notification.actions.map { it.title.toString() }
            assertEquals(texts, shown)
            assertTrue(ShadowEvents.events.contains("noti_${name}_trigger"))

            // Fires the "Later" PendingIntent; idle lets its handler run before the checks that
            // the notification is gone and the deny event was logged.
            notification.actions[0].actionIntent.send()
            idle()
            assertTrue(posted.isEmpty())
            assertTrue(ShadowEvents.events.contains("deny_noti_${name}_click"))
        }
    }

    @Test
    fun tappingAPromptOpensItsScreenAndLogsTheClick() {
        // A user is selected before any tap, so the final check can show that the prompts leave
        // the selection unchanged.
        runBlocking { PreferenceStore(app).saveSelectedUser("anna") }
        for ((worker, screen) in listOf(BMIWorker::class.java to R.id.bmiFragment,
            MedicineWorker::class.java to R.id.medicineAdderFragment, ReportWorker::class.java to R.id.reportsFragment)) {
            val notification = runWorker(worker)
            // Tapping the body and pressing the second action send the same PendingIntent.
            assertEquals(notification.contentIntent, notification.actions[1].actionIntent) // "Check Now"
            assertEquals(screen, tap(notification))
            // Clears the notifications, so runWorker's single() sees only the next worker's
            // notification.
            app.getSystemService(NotificationManager::class.java).cancelAll()
        }
        assertTrue(ShadowEvents.events.containsAll(listOf("noti_bmi_click", "noti_medicine_click", "noti_report_click")))
        assertEquals("anna", selectedUser()) // the prompts carry no user: the selected one stays
    }

    @Test
    fun medicineAndAppointmentAlarmsOpenTheirScreensForTheirUser() {
        val db = Room.databaseBuilder(app, NotificationDatabase::class.java, "notification_db").build()
        // Runs the inserts on Dispatchers.IO, because Room rejects queries on the main thread
        // unless the builder allows them.
        runBlocking(Dispatchers.IO) {
            db.daoAccess()!!.insert(NotificationData(reminderId = 1, userOwnerId = "anna", relatedTypeId = 1, reminderType = "Manage Medicine", nameForDoctorOrMedicine = "Aspirin", startDate = 0L))
            db.daoAccess()!!.insert(NotificationData(reminderId = 2, userOwnerId = "ben", relatedTypeId = 2, reminderType = "Book Appointment", nameForDoctorOrMedicine = "Dr. Lee", startDate = System.currentTimeMillis()))
        }
        for ((alarm, expected) in listOf(Triple(MedicineNotificationReceiver(), 1L, R.id.medicineAdderFragment) to "anna",
            Triple(AppointmentNotificationReceiver(), 2L, R.id.doctorAppointmentFragment) to "ben")) {
            // The receiver is called directly; the Long extra must match a reminderId inserted
            // above (1L or 2L), and awaitMainLooper is needed because the notification is posted
            // later.
            alarm.first.onReceive(app, Intent().putExtra("notification_id", alarm.second))
            awaitMainLooper { posted.isNotEmpty() }
            assertEquals(alarm.third, tap(posted.single()))
            // Tapping a reminder notification switches the selected user to the userOwnerId of
            // that reminder's row.
            assertEquals(expected, selectedUser())
            app.getSystemService(NotificationManager::class.java).cancelAll()
        }
        db.close()
    }

    @Test
    fun theDayChangeResetsTheDailyCountOnlyOnANewDay() {
        val prefs = GCMPreferences(app)
        prefs.lastPerDayCount = 3
        app.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        idle()
        // The receiver registered at start still holds today's date, so a date-change broadcast on
        // the same day keeps the count.
        assertEquals(3, prefs.lastPerDayCount)

        // the receiver the app registered at start, as if the process had been up since yesterday
        val receiver = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<DayChangedBroadcastReceiver>().single()
        // Reflection moves the private lastDate back by 24 * 3600_000 ms, exactly one day, so the
        // next broadcast sees a new day.
        DayChangedBroadcastReceiver::class.java.getDeclaredField("lastDate").apply { isAccessible = true }
            .set(receiver, Date(System.currentTimeMillis() - 24 * 3600_000L))
        app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        idle()
        // ACTION_TIME_CHANGED is handled by the same day check, and the new day resets the count
        // to 0.
        assertEquals(0, prefs.lastPerDayCount)

        // a later change on the same new day keeps the day's count
        prefs.lastPerDayCount = 2
        app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        idle()
        assertEquals(2, prefs.lastPerDayCount)
    }
}
