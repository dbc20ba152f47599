/*
 * Drives the medicine screens in the dashboard NavHost of a launched MainActivity: the day list,
 * the schedule form, the details screen, the delete dialog and the success screen. Each test
 * reaches a screen through Med and waits with Med.screen or Med.until, because saving and loading
 * run on background threads. It then checks what the screen shows and what Room stored. Med.store
 * writes the reminder and notification rows directly when a test needs them already saved. Toast
 * checks read Robolectric's latest toast, so each check refers to the last message shown.
 */
package com.galrifen.padometer.medicine

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.galrifen.padometer.R
import com.galrifen.padometer.medicine.Med.io
import com.galrifen.padometer.medicine.Med.laidOut
import com.galrifen.padometer.medicine.Med.until
import com.galrifen.padometer.medicine.Med.v
import com.galrifen.padometer.ui.dialogs.DeleteItemDialog
import com.galrifen.padometer.ui.dialogs.MedicineTimeBottomSheet
import com.galrifen.padometer.ui.fragments.AddMedicineFragment
import com.galrifen.padometer.ui.fragments.HomeFragment
import com.galrifen.padometer.ui.fragments.MedicineDetailsFragment
import com.galrifen.padometer.ui.fragments.ScheduleMedicineFragment
import com.galrifen.padometer.ui.fragments.SuccessMedicineFragment
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MedicineScreensTest {
    /**
     * Same pattern as the day list's date label, so day(offset) yields the text expected for today
     * plus offset days.
     */
    private val dayFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
    private fun day(offset: Int) = dayFormat.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The schedule screen's form: a name, today as the start date, and the save button. */
    private fun fillNameAndStart(form: ScheduleMedicineFragment, name: String) {
        form.v<EditText>(R.id.medicineNameInput).setText(name)
        form.v<TextView>(R.id.startDateText).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { form.v<TextView>(R.id.startDateText).text.isNotEmpty() }
    }

    /** A time row tapped, then a choice in the time sheet. */
    private fun pickTime(form: ScheduleMedicineFragment, row: TextView, radio: Int) {
        row.performClick()
        // The time sheet is a child fragment tagged timeSelectorBottomSheet and appears
        // asynchronously, so its view is awaited before an option is clicked.
        until { form.childFragmentManager.findFragmentByTag("timeSelectorBottomSheet")?.view != null }
        (form.childFragmentManager.findFragmentByTag("timeSelectorBottomSheet") as MedicineTimeBottomSheet)
            .requireView().findViewById<TextView>(radio).performClick()
        // The chosen time ends up as the row's tag, a Long that the save test compares with the
        // stored times.
        until { row.tag != null }
    }

    @Test
    fun job1_medicinesOpensTodaysDayListWithWeekStripAndDayButtons() {
        val activity = Med.launch()
        Med.openMedicines(activity)
        val list = Med.screen<AddMedicineFragment>(activity)
        assertEquals(day(0), list.v<TextView>(R.id.selectedDateText).text.toString())
        // The week strip holds seven day views.
        assertEquals(7, list.v<LinearLayout>(R.id.weekDaysLayout).childCount)
        list.v<TextView>(R.id.nextButton).performClick()
        assertEquals(day(1), list.v<TextView>(R.id.selectedDateText).text.toString())
        // Two taps back from tomorrow land on yesterday.
        list.v<TextView>(R.id.previousButton).performClick()
        list.v<TextView>(R.id.previousButton).performClick()
        assertEquals(day(-1), list.v<TextView>(R.id.selectedDateText).text.toString())
    }

    @Test
    fun job2_validScheduleAsAProfileSavesReminderAndAlarmRowAndOpensDetails() {
        // Anna is selected before launch, so the saved rows must carry her id rather than the
        // guest's.
        val anna = Med.selectProfile("Anna")
        val activity = Med.launch()
        Med.openMedicines(activity)
        Med.screen<AddMedicineFragment>(activity).v<TextView>(R.id.addButton).performClick()
        val form = Med.screen<ScheduleMedicineFragment>(activity)
        fillNameAndStart(form, "Aspirin")
        val firstRow = form.v<LinearLayout>(R.id.timeViewsContainer).getChildAt(0) as TextView
        pickTime(form, firstRow, R.id.med_eight_hours)
        // Adds a second time row through the sheet's first option, and the wait below confirms the
        // container grew to two rows.
        form.v<TextView>(R.id.addTimeButton).performClick()
        until { form.childFragmentManager.findFragmentByTag("timeSelectorBottomSheet")?.view != null }
        (form.childFragmentManager.findFragmentByTag("timeSelectorBottomSheet") as MedicineTimeBottomSheet)
            .requireView().findViewById<TextView>(R.id.sheet_first_text).performClick()
        until { form.v<LinearLayout>(R.id.timeViewsContainer).childCount == 2 }
        form.v<TextView>(R.id.saveButton).performClick()

        val details = Med.screen<MedicineDetailsFragment>(activity)
        assertEquals("Saved", toast())
        // single() fails unless exactly one reminder is stored for Anna.
        val saved = io { Med.db.medicineReminder().getAllMedicineReminders(anna).first() }.single()
        assertEquals("Aspirin", saved.name)
        assertEquals(listOf(firstRow.tag as Long), saved.times.take(1))
        assertEquals(2, saved.times.size)
        // The notification row is found by the reminder's id, and the worker tag shows that a
        // reschedule was enqueued.
        val alarmRow = io { Med.notifications.getNotification(saved.reminderId) }!!
        assertEquals("Manage Medicine", alarmRow.reminderType)
        assertEquals(anna, alarmRow.userOwnerId)
        assertTrue(WorkManager.getInstance(Med.app).getWorkInfosByTag("MedicineRescheduleWorker").get().isNotEmpty())
        until { details.v<TextView>(R.id.meditationName).text == "Aspirin" }
    }

    @Test
    fun scheduleRefusesMissingFieldsCustomDaysAndTimesAndSavesNothing() {
        val activity = Med.launch()
        Med.nav(activity).navigate(R.id.to_editReminder)
        val form = Med.screen<ScheduleMedicineFragment>(activity)
        val save = form.v<TextView>(R.id.saveButton)
        save.performClick()
        // With nothing filled the form refuses, and a name alone is still refused while the start
        // date is missing.
        assertEquals("Please fill required fields", toast())
        form.v<EditText>(R.id.medicineNameInput).setText("Aspirin")
        save.performClick()
        assertEquals("Please fill required fields", toast())

        fillNameAndStart(form, "Aspirin")
        // Custom days with none chosen is refused first; once a day is picked, the missing time is
        // the next refusal.
        form.v<TextView>(R.id.specificDaysChip).performClick()
        save.performClick()
        until { toast() == "Please select at least one day for custom reminder" }
        form.v<TextView>(R.id.dayChip2).performClick()
        save.performClick()
        until { toast() == "Please select at least one reminder time" }
        // None of the refused saves left a reminder for the guest.
        assertTrue(io { Med.db.medicineReminder().getAllMedicineReminders("Guest112").first() }.isEmpty())
    }

    @Test
    fun job3_dayListShowsEachDoseAndATapMarksItThenUpdatesTheSameMark() {
        // The times are stored with 21:00 first, yet the list must show 08:00 at position 0, so
        // rows are expected in time-of-day order.
        val id = Med.store("Vitamin D", listOf(Med.todayAt(21), Med.todayAt(8)))
        val activity = Med.launch()
        Med.openMedicines(activity)
        val list = Med.screen<AddMedicineFragment>(activity)
        val rows = list.v<RecyclerView>(R.id.recyclerView)
        until { rows.adapter?.itemCount == 2 }
        // laidOut measures and lays out the list, so view holders exist for the positions asked
        // for.
        fun row(i: Int) = rows.laidOut().findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals("08:00 AM", row(0).findViewById<TextView>(R.id.reminderTime).text.toString())
        assertEquals("Due", row(0).findViewById<TextView>(R.id.reminderStatus).text.toString())

        // The first tap marks the dose Taken, and the second tap returns it to Due.
        row(0).findViewById<TextView>(R.id.reminderStatus).performClick()
        until { row(0).findViewById<TextView>(R.id.reminderStatus).text == "Taken" }
        row(0).findViewById<TextView>(R.id.reminderStatus).performClick()
        until { row(0).findViewById<TextView>(R.id.reminderStatus).text == "Due" }
        // A dose mark is keyed by the day as dd MMM yyyy followed directly by the dose time in
        // millis, here todayAt(8).
        val key = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(System.currentTimeMillis()) + Med.todayAt(8)
        val mark = io { Med.db.doseStatus().getDoseStatus(id, key, Med.todayAt(8)) }!!
        assertEquals("Due", mark.status)
        // doseId 1 after two taps shows that the second tap updated the first mark rather than
        // adding another.
        assertEquals(1L, mark.doseId)
        assertEquals("Due", row(1).findViewById<TextView>(R.id.reminderStatus).text.toString())
    }

    @Test
    fun job4_detailsShowEditUpdatesTheSameReminderAndDeleteRemovesIt() {
        val id = Med.store("Iron", listOf(Med.todayAt(9)))
        val activity = Med.launch()
        Med.openMedicines(activity)
        val rows = Med.screen<AddMedicineFragment>(activity).v<RecyclerView>(R.id.recyclerView)
        until { rows.adapter?.itemCount == 1 }
        rows.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var details = Med.screen<MedicineDetailsFragment>(activity)
        until { details.v<TextView>(R.id.meditationName).text == "Iron" }
        assertEquals("09:00 AM", details.v<TextView>(R.id.meditationTime).text.toString())
        until { details.v<TextView>(R.id.recurrenceValue).text == "Once Daily" }

        details.v<TextView>(R.id.editButton).performClick()
        val form = Med.screen<ScheduleMedicineFragment>(activity)
        until { form.v<EditText>(R.id.medicineNameInput).text.toString() == "Iron" }
        // Opened from details, the form is in edit mode and labels its button Update.
        assertEquals("Update", form.v<TextView>(R.id.saveButton).text.toString())
        form.v<EditText>(R.id.medicineNameInput).setText("Iron 2")
        form.v<TextView>(R.id.saveButton).performClick()
        details = Med.screen<MedicineDetailsFragment>(activity)
        until { details.v<TextView>(R.id.meditationName).text == "Iron 2" }
        val stored = io { Med.db.medicineReminder().getAllMedicineReminders("Guest112").first() }
        // Exactly one reminder is still stored, under the original id and with the new name.
        assertEquals(listOf(id to "Iron 2"), stored.map { it.reminderId to it.name })

        details.v<TextView>(R.id.deleteButton).performClick()
        until { (details.childFragmentManager.findFragmentByTag("deleteDialog") as? DeleteItemDialog)?.dialog?.isShowing == true }
        (details.childFragmentManager.findFragmentByTag("deleteDialog") as DeleteItemDialog).binding!!.positiveButton.performClick()
        Med.screen<AddMedicineFragment>(activity)
        until { io { Med.db.medicineReminder().getMedicineReminderById(id) } == null }
        until { io { Med.notifications.getNotification(id) } == null }
    }

    @Test
    fun job5_successScreenAddsAnotherOrReturnsToTheDashboard() {
        val activity = Med.launch()
        val nav = Med.nav(activity)
        // The success screen is opened directly with an id argument.
        nav.navigate(R.id.successMedicineFragment, bundleOf("id" to 1L))
        Med.screen<SuccessMedicineFragment>(activity).v<TextView>(R.id.btnAddAnother).performClick()
        val form = Med.screen<ScheduleMedicineFragment>(activity)
        // Add another opens a fresh form, labelled Save rather than Update.
        assertEquals("Save", form.v<TextView>(R.id.saveButton).text.toString())
        nav.popBackStack()
        Med.screen<SuccessMedicineFragment>(activity).v<TextView>(R.id.btnGoToDash).performClick()
        Med.screen<HomeFragment>(activity)
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
        // Go to dashboard must leave Home as the only back stack entry.
        assertNull(nav.previousBackStackEntry)
    }
}
