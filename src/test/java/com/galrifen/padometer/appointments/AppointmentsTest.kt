/*
 * Tests the appointment screens inside a Robolectric MainActivity. Each test starts on the
 * dashboard's home, then clicks and types into whichever fragment is on top of the dashboard's
 * NavHost. It checks the navigation destination, the toasts, the appointment rows read through the
 * view model's DAO and the reminder rows in the notification database. setUp grants the
 * notification permission, installs a WorkManager instance and builds the activity. seed writes an
 * appointment and its reminder row directly, bypassing the form, for tests that start from stored
 * data.
 */
package com.galrifen.padometer.appointments

import android.Manifest
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.NotificationDatabase
import com.galrifen.padometer.data.room.entity.AppointmentData
import com.galrifen.padometer.data.room.entity.NotificationData
import com.galrifen.padometer.reminders.AppointmentNotificationReceiver
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.ui.fragments.DashboardFragment
import com.galrifen.padometer.viewmodels.AddAppointmentsViewModel
import com.google.android.material.R as MaterialR
import com.google.android.material.timepicker.MaterialTimePicker
import java.util.Calendar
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The appointment jobs, run from MainActivity's Home as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppointmentsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    /**
     * Looks up the fragment tagged f0 on each access and throws ClassCastException if it is
     * missing or is not a DashboardFragment, so it only works once setUp has built the activity.
     */
    private val nav get() = (activity.supportFragmentManager.findFragmentByTag("f0") as DashboardFragment).navController
    /**
     * Descends from the same tagged fragment to its NavHostFragment and returns the primary
     * navigation fragment, the destination on top. The !! throws while no destination is shown, so
     * helpers built on it must run after navigation has settled.
     */
    private val screen: Fragment
        get() = (activity.supportFragmentManager.findFragmentByTag("f0")!!.childFragmentManager
            .findFragmentById(R.id.navHostHomeDashboard) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!
    /**
     * Built from the activity's ViewModelStore, so repeated reads return the same instance while
     * the activity lives.
     */
    private val appointmentsVm get() = ViewModelProvider(activity)[AddAppointmentsViewModel::class.java]
    /**
     * lazy opens the database on first use, under the file name notification_db in the app's
     * database directory, so it sees the rows written under that name.
     */
    private val notificationDb by lazy {
        Room.databaseBuilder(app, NotificationDatabase::class.java, "notification_db").build()
    }

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // what the manifest's start-up provider does on a device (Robolectric starts no providers)
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setDefaultProcessName(app.packageName).build()))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the fragment transactions posted during setup, so the home screen is attached
        // before a test clicks.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 300 times with 20 ms sleeps, about six seconds plus idle time, because saves and
     * loads finish on other threads and post back to the main looper. The label names the
     * condition in the failure.
     */
    private fun await(what: String, done: () -> Boolean) {
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("never: $what")
    }

    private fun view(id: Int): View = screen.requireView().findViewById(id)
    /**
     * Idling after the click applies the navigation or dialog it posted before the next lookup
     * through screen.
     */
    private fun click(id: Int) = view(id).performClick().also { idle() }
    /**
     * No idle is needed here, because setText calls the field's text watchers synchronously.
     */
    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    /** Clicks the view showing [text] inside [root] (dialog and sheet buttons). */
    private fun clickText(root: View, text: String): Boolean {
        // Searches depth first and returns performClick's result, which is false when the view has
        // no click listener. In that case any keeps looking for a later view with the same text.
        if (root is TextView && root.text.toString() == text) return root.performClick()
        return root is ViewGroup && (0 until root.childCount).any { clickText(root.getChildAt(it), text) }
    }

    /**
     * The cast throws when no fragment with that tag is attached, so the sheet must already be
     * open.
     */
    private fun sheet(tag: String) = screen.childFragmentManager.findFragmentByTag(tag) as DialogFragment

    private fun pickReminder(option: String) {
        click(R.id.reminderText)
        // The option is matched by its exact visible label in the sheet.
        clickText(sheet("timeSelectorBottomSheet").requireView(), option)
        idle()
    }

    private fun openForm() {
        click(R.id.cardAppointments)
        click(R.id.addButton)
    }

    /**
     * Runs the query on Dispatchers.IO because Room rejects queries on the main thread by default.
     * first() takes the flow's current list.
     */
    private fun appointments() = runBlocking(Dispatchers.IO) {
        appointmentsVm.appointmentsRepository.appointmentsDao.getAllAppointments("Guest112").first()
    }

    private fun reminderRows() = runBlocking(Dispatchers.IO) {
        notificationDb.daoAccess()!!.getNotificationsByType("Book Appointment")
    }

    /**
     * The result is always in the future: at 23:30 today, tomorrowAt(10, 0) is 10.5 hours ahead,
     * so offsets of 30 minutes or 2 hours still leave the reminder in the future.
     */
    private fun tomorrowAt(hour: Int, minute: Int): Calendar = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /** Picks [day]'s date and time of day through the screen's two pickers. */
    private fun pickDateAndTime(day: Calendar) {
        click(R.id.dateText)
        val dates = ShadowDialog.getLatestDialog() as DatePickerDialog
        dates.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        // Pressing the positive button delivers the date to the screen's listener; updateDate
        // alone only moves the picker.
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        click(R.id.timeText)
        val times = screen.childFragmentManager.findFragmentByTag("TIME_PICKER") as MaterialTimePicker
        // The period comes from the 24-hour hour, for example 16 gives the PM button and 9 the AM
        // button, before hour and minute are set.
        val period = if (day.get(Calendar.HOUR_OF_DAY) < 12) MaterialR.id.material_clock_period_am_button else MaterialR.id.material_clock_period_pm_button
        times.requireView().findViewById<View>(period).performClick()
        times.setHour(day.get(Calendar.HOUR_OF_DAY))
        times.setMinute(day.get(Calendar.MINUTE))
        // The OK button hands the chosen time to the screen, and idle applies the result.
        times.requireView().findViewById<View>(MaterialR.id.material_timepicker_ok_button).performClick()
        idle()
    }

    /** An appointment of the guest with its reminder row, as a save leaves them. */
    private fun seed(doctor: String, at: Calendar, before: Long): Long = runBlocking(Dispatchers.IO) {
        // reminderTime is the appointment time minus before. For 09:00 tomorrow with 30 minutes,
        // that is 08:30 tomorrow.
        val id = appointmentsVm.insertAppointment(
            AppointmentData(
                userOwnerId = "Guest112", appointmentType = "In-Person Visit", appointmentReason = "Check-up",
                doctorName = doctor, appointmentDate = at.timeInMillis, appointmentTime = at.timeInMillis,
                hospitalName = "City Clinic", appointmentLink = "", reminderTime = at.timeInMillis - before, beforeTime = before,
            )
        )
        // reminderId and relatedTypeId both take the new appointment id, and startDate repeats the
        // reminder time, so the reminder row points back to its appointment.
        notificationDb.daoAccess()!!.insert(
            NotificationData(
                reminderId = id, userOwnerId = "Guest112", relatedTypeId = id, reminderType = "Book Appointment",
                nameForDoctorOrMedicine = doctor, startDate = at.timeInMillis - before, actualVisitTime = at.timeInMillis,
            )
        )
        // The id serves as the details screen's appointmentId argument and as the receiver's
        // notification_id extra.
        id
    }

    @Test
    fun homeOpensTheEmptyListAndAddOpensTheForm() {
        click(R.id.cardAppointments)
        assertEquals(R.id.doctorAppointmentFragment, nav.currentDestination?.id)
        // isShown is true only when the view and all its ancestors are visible and attached.
        await("empty state") { screen.view?.findViewById<View>(R.id.appointmentsEmpty)?.isShown == true }
        click(R.id.addButton)
        assertEquals(R.id.createAppointmentFragment, nav.currentDestination?.id)
    }

    @Test
    fun validSaveStoresAppointmentAndReminderAndShowsSuccess() {
        openForm()
        type(R.id.reasonInput, "Knee pain")
        type(R.id.doctorNameInput, "Dr Rao")
        click(R.id.videoCallRadio)
        // Choosing a video call reveals the link field that an in-person visit hides.
        assertEquals(View.VISIBLE, view(R.id.appointmentLinkInput).visibility)
        type(R.id.appointmentLinkInput, "https://meet.example/rao")
        val at = tomorrowAt(10, 0)
        pickDateAndTime(at)
        pickReminder("30 minutes before")
        click(R.id.saveButton)
        await("success screen") { nav.currentDestination?.id == R.id.successAppointmentFragment }
        await("success text") { screen.view?.findViewById<TextView>(R.id.tvDoctorName)?.text == "Dr Rao" }

        val saved = appointments().single()
        assertEquals("Video Call", saved.appointmentType)
        // 30 minutes is 1,800,000 ms.
        assertEquals(30 * 60_000L, saved.beforeTime)
        val row = reminderRows().single()
        assertEquals(saved.appointmentId, row.relatedTypeId)
        // The reminder starts 30 minutes before the picked time, for example 09:30 tomorrow for
        // 10:00.
        assertEquals(at.timeInMillis - 30 * 60_000L, row.startDate)
        // The save enqueued tagged work on the WorkManager installed in setUp.
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("AppointmentRescheduleWorker").get().isNotEmpty())
    }

    @Test
    fun tappingAListedAppointmentEditsItInPlace() {
        seed("Dr Iyer", tomorrowAt(9, 0), 30 * 60_000L)
        click(R.id.cardAppointments)
        await("listed") { screen.view?.findViewById<View>(R.id.appointmentDoctor) != null }
        (view(R.id.appointmentDoctor).parent.parent as View).performClick()
        idle()
        assertEquals(R.id.createAppointmentFragment, nav.currentDestination?.id)
        await("pre-filled") { (view(R.id.doctorNameInput) as EditText).text.toString() == "Dr Iyer" }
        // The reminder label is rebuilt from the stored beforeTime of 30 minutes.
        assertEquals("30 minutes before", (view(R.id.reminderText) as TextView).text)
        type(R.id.reasonInput, "Follow-up")
        click(R.id.saveButton)
        await("back on the list") { nav.currentDestination?.id == R.id.doctorAppointmentFragment }
        // A single row with the new reason shows the edit updated the appointment in place rather
        // than adding one.
        assertEquals(listOf("Follow-up"), appointments().map { it.appointmentReason })
        // seed never set reasonForVisit, so this value comes from the edit's save writing the
        // appointment type into the single reminder row.
        assertEquals(listOf("In-Person Visit"), reminderRows().map { it.reasonForVisit })
    }

    @Test
    fun detailsShowTheAppointmentAndDeleteRemovesIt() {
        val id = seed("Dr Shah", tomorrowAt(11, 15), 0)
        click(R.id.cardAppointments)
        // Opens the details screen directly with the seeded id, without going through the list.
        nav.navigate(R.id.appointmentsDetailsFragment, bundleOf("appointmentId" to id))
        await("details") { (screen.view?.findViewById<TextView>(R.id.tvDescription)?.text ?: "").contains("Dr Shah") }
        click(R.id.tvDelete)
        val dialog = screen.childFragmentManager.findFragmentByTag("deleteDialog") as DialogFragment
        // The confirm button is found by its label inside the dialog window's decor view.
        assertTrue(clickText(dialog.dialog!!.window!!.decorView, "Delete"))
        // The delete must clear the appointment and its reminder row before the screen returns to
        // the list.
        await("deleted") { appointments().isEmpty() && reminderRows().isEmpty() }
        assertEquals(R.id.doctorAppointmentFragment, nav.currentDestination?.id)
    }

    @Test
    fun alarmReceiverPostsTheReminderAndTheWorkerArmsTheEarliestFutureOne() {
        val now = Calendar.getInstance()
        // Offsets of zero place the first two reminders at their appointment times, 2 hours ago
        // and 5 hours ahead, while the third, with a 1 hour offset, falls 2 hours ahead: the
        // earliest future reminder.
        val past = seed("Dr Past", (now.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, -2) }, 0)
        seed("Dr Later", (now.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, 5) }, 0)
        val next = seed("Dr Next", (now.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, 3) }, 60 * 60_000L)

        // Calls the receiver directly with the past appointment's id instead of firing a real
        // alarm.
        AppointmentNotificationReceiver().onReceive(app, Intent().putExtra("notification_id", past))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        await("notification") { notifications.allNotifications.isNotEmpty() }
        val posted = shadowOf(notifications.allNotifications.single())
        // The phrase may sit in either the title or the text, so both are joined, and the failure
        // message shows them.
        assertTrue(posted.contentTitle.toString() + posted.contentText, "${posted.contentTitle} ${posted.contentText}".contains("Appointment with Dr Past"))

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        await("alarm") { alarms.peekNextScheduledAlarm() != null }
        val alarm = alarms.peekNextScheduledAlarm()!!
        val startDate = runBlocking(Dispatchers.IO) { notificationDb.daoAccess()!!.getNotification(next)!!.startDate }
        // The alarm must trigger at the reminder 2 hours ahead, not at the one 5 hours ahead.
        assertEquals(startDate, alarm.triggerAtTime)
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(next, shadowOf(alarm.operation).savedIntent.getLongExtra("notification_id", -1))
    }

    @Test
    fun emptyRequiredFieldsSaveNothing() {
        openForm()
        click(R.id.saveButton)
        // The refusal toast appears during the click itself, so no await is needed.
        assertEquals("Please fill required fields", ShadowToast.getTextOfLatestToast())
        val red = app.getColor(R.color.red)
        assertEquals(red, (view(R.id.reasonInput) as EditText).currentHintTextColor)
        assertEquals(red, (view(R.id.doctorNameInput) as EditText).currentHintTextColor)
        // Idling first lets any save the click might have posted run before the table is checked.
        idle()
        assertTrue(appointments().isEmpty())
    }

    @Test
    fun reminderNotInTheFutureIsRefused() {
        openForm()
        type(R.id.reasonInput, "Eyes")
        type(R.id.doctorNameInput, "Dr Bose")
        // No date or time is picked, and the test expects the resulting reminder to fall outside
        // the future, so the screen refuses it.
        pickReminder("1 hour before")
        click(R.id.saveButton)
        await("refusal") { ShadowToast.getTextOfLatestToast() == "Before select valid time" }
        assertEquals(R.id.createAppointmentFragment, nav.currentDestination?.id)
        assertTrue(appointments().isEmpty() && reminderRows().isEmpty())
    }

    @Test
    fun customReminderTakesItsAmountAndUnit() {
        openForm()
        type(R.id.reasonInput, "Teeth")
        type(R.id.doctorNameInput, "Dr Sen")
        val at = tomorrowAt(16, 45)
        pickDateAndTime(at)
        pickReminder("Custom")
        assertEquals(View.VISIBLE, view(R.id.customTimeInput).visibility)
        click(R.id.saveButton)
        // Choosing Custom without an amount is refused with the same toast as the other empty
        // required fields.
        assertEquals("Please fill required fields", ShadowToast.getTextOfLatestToast())
        type(R.id.customTimeInput, "2")
        click(R.id.timeUnitLayout)
        clickText(sheet("timeUnitBottomSheet").requireView(), "Hours")
        idle()
        click(R.id.saveButton)
        await("saved") { reminderRows().isNotEmpty() }
        // 2 hours is 7,200,000 ms, so an appointment at 16:45 tomorrow gets a reminder at 14:45.
        assertEquals(at.timeInMillis - 2 * 3_600_000L, reminderRows().single().startDate)
        // back through the success screen to the list, the edit form shows the offset again
        await("success") { nav.currentDestination?.id == R.id.successAppointmentFragment }
        // button1 on the success screen leads back to the appointment list, as the next wait
        // checks.
        click(R.id.button1)
        await("listed") { screen.view?.findViewById<View>(R.id.appointmentDoctor) != null }
        (view(R.id.appointmentDoctor).parent.parent as View).performClick()
        // The edit form shows the stored offset in minutes: 2 hours comes back as 120.
        await("custom amount") { (screen.view?.findViewById<EditText>(R.id.customTimeInput)?.text ?: "").toString() == "120" }
    }
}
