/*
 * Shows the medicine reminders due on one chosen calendar day. It collects the reminder list from
 * a view model shared across the activity and keeps the latest copy in selectedReminders. It
 * filters that list for the day held in selectedDate and fills a RecyclerView with one row per
 * dose time. Each row carries a stored dose status, or a new DUE one when none is stored. The
 * previous and next buttons and a seven-day strip change selectedDate in place; each change
 * refreshes the header texts, rebuilds the strip and filters the last list again. Status changes
 * coming back from rows are written through invoke, which then filters the same list again so the
 * rows show the new state.
 */
package com.galrifen.padometer.ui.fragments

import adapter.ReminderAdapter
import adapter.ReminderItem
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.DoseStatus
import com.galrifen.padometer.data.room.entity.MedicineReminder
import com.galrifen.padometer.databinding.FragmentAddMedicineBinding
import com.galrifen.padometer.enums.ReminderStatus
import com.galrifen.padometer.viewmodels.MedicineViewModel
import com.galrifen.padometer.viewmodels.insertDoseStatus
import com.galrifen.padometer.viewmodels.updateDoseStatus
import dagger.hilt.android.AndroidEntryPoint
import engine.app.analytics.EngineAnalyticsConstant
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment serves as the (DoseStatus, ReminderStatus, Long) callback and as the click
 * listener; initViews hands it to the adapter, and setupListeners hands it to the buttons.
 */
@AndroidEntryPoint
class AddMedicineFragment :
    Hilt_AddMedicineFragment<FragmentAddMedicineBinding>(FragmentAddMedicineBinding::inflate),
    (DoseStatus, ReminderStatus, Long) -> Unit, View.OnClickListener {
    /**
     * activityViewModels gives the same MedicineViewModel instance to every fragment of the host
     * activity.
     */
    private val viewModel: MedicineViewModel by activityViewModels()
    /**
     * This is the single mutable selected day, and every navigation path changes it in place. It
     * starts at the current moment, so it keeps a time of day, but filtering uses only its date
     * through the start-of-day and end-of-day bounds.
     */
    private val selectedDate: Calendar = Calendar.getInstance()

    private var adapter: ReminderAdapter? = null
    /**
     * This stays null until the flow first emits. Date changes and status writes filter this
     * cached list again rather than waiting for a new emission.
     */
    private var selectedReminders: List<MedicineReminder?>? = null

    /**
     * When doseId is 0 the status is inserted; otherwise the existing row is updated. A fresh DUE
     * status built in buildReminderItems sets no doseId, so this branch decides whether it is
     * stored for the first time.
     */
    override fun invoke(doseStatus: DoseStatus, status: ReminderStatus, reminderId: Long) {
        lifecycleScope.launch(Dispatchers.IO) {
            val updatedDoseStatus = doseStatus.copy(status = status.label)
            if (updatedDoseStatus.doseId == 0L) {
                viewModel.insertDoseStatus(updatedDoseStatus)
            } else { viewModel.updateDoseStatus(updatedDoseStatus) }
            // Filtering again reloads the statuses for the day, so the changed row is drawn with
            // the status it now has in storage.
            fetchRemindersForSelectedDate(selectedReminders)
        }
    }

    override fun initViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        adapter = ReminderAdapter(ReminderItemListener(this), this)
        binding.recyclerView.adapter = adapter
        updateSelectedDateText()
        updateTodayText()
        populateWeekDays()
        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts each time the view reaches STARTED and is cancelled below it.
            // setUser therefore runs again before each new collection of reminders.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // When no user name is stored, the fixed fallback name is used.
                viewModel.setUser(preferenceStore.userName.first() ?: "Guest112")
                viewModel.reminders.collect { reminders ->
                    selectedReminders = reminders
                    fetchRemindersForSelectedDate(reminders)
                }
            }
        }
    }

    override fun navigateBack() {
        val controller = findNavController()
        controller.popBackStack()
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            binding.addButton.id -> {
                val controller = findNavController()
                val bundle = Bundle().apply {
                    putLong("reminderId", -1L)
                    putString("operation", "INSERT")
                }
                controller.navigate(R.id.AddReminderFragment, bundle)
                openPage(EngineAnalyticsConstant.ADS_DEFAULT_ID, "default")
            }

            binding.previousButton.id -> {
                // Adding to DAY_OF_YEAR rolls across month and year boundaries. For example, one
                // day back from the first of January gives the last day of the previous year.
                selectedDate.add(Calendar.DAY_OF_YEAR, -1)
                updateSelectedDateText()
                updateTodayText()
                populateWeekDays()
                fetchRemindersForSelectedDate(selectedReminders)
            }

            binding.nextButton.id -> {
                selectedDate.add(Calendar.DAY_OF_YEAR, 1)
                updateSelectedDateText()
                updateTodayText()
                populateWeekDays()
                fetchRemindersForSelectedDate(selectedReminders)
            }
        }
    }

    override fun setupListeners() {
        binding.addButton.setOnClickListener(this)
        binding.nextButton.setOnClickListener(this)
        binding.previousButton.setOnClickListener(this)
        binding.toolbar.setNavigationOnClickListener { navigateBack() }
    }

    /**
     * The function reads selectedDate when the coroutine runs, not when it is called. If it is
     * called before the first emission, it returns without touching the views.
     */
    fun fetchRemindersForSelectedDate(reminders: List<MedicineReminder?>?) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Before the first list has come there is nothing to filter; its arrival fills the day.
            val items = buildReminderItems(reminders ?: return@launch)
            // The items are built on the IO dispatcher because getDoseStatus suspends, but the
            // views may only be changed on the main thread.
            withContext(Dispatchers.Main) {
                if (items.isEmpty()) {
                    binding.recyclerView.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.GONE

                    adapter?.let { reminderAdapter ->
                        reminderAdapter.items = items.sortedBy { it.alarmTime }
                        Log.d(
                            reminderAdapter.tag,
                            "submitList called. Items: ${reminderAdapter.items.size}, SelectedDateMillis: " +
                                SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS", Locale.getDefault()).format(Date(selectedDate.timeInMillis))
                        )
                        // The whole list is replaced, so every row is redrawn rather than updated
                        // one change at a time.
                        reminderAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * For a selected day the bounds run from 00:00:00.000 to 23:59:59.999. A reminder whose end
     * time is one hour before that start fails the overlap test and is skipped.
     */
    private suspend fun buildReminderItems(reminders: List<MedicineReminder?>): List<ReminderItem> {
        val items = mutableListOf<ReminderItem>()
        val startOfDay = selectedDate.clone() as Calendar
        startOfDay.set(Calendar.HOUR_OF_DAY, 0)
        startOfDay.set(Calendar.MINUTE, 0)
        startOfDay.set(Calendar.SECOND, 0)
        startOfDay.set(Calendar.MILLISECOND, 0)

        // Get the end of the selected day for range checks
        val endOfDay = selectedDate.clone() as Calendar
        endOfDay.set(Calendar.HOUR_OF_DAY, 23)
        endOfDay.set(Calendar.MINUTE, 59)
        endOfDay.set(Calendar.SECOND, 59)
        endOfDay.set(Calendar.MILLISECOND, 999)

        // Get the selected day of week (Calendar.DAY_OF_WEEK, where SUNDAY is 1)
        val currentDayOfWeek = selectedDate.get(Calendar.DAY_OF_WEEK)

        for (reminder in reminders) {
            if (reminder == null) {
                continue
            }
            val reminderStartDate = reminder.startDate
            // Treat 0 as "no end date"
            val reminderEndDate = reminder.endDate

            // Check if the reminder should apply to the selected day in terms of date range
            val inDateRange: Boolean = when {
                // If no end date, consider only the start date for reminders that run indefinitely
                reminderEndDate == 0L -> {
                    // With no end date, any reminder that starts on or before the end of the day
                    // applies to it and to every later day.
                    reminderStartDate <= endOfDay.timeInMillis
                }
                // If an end date exists, check if the period overlaps with the selected day's range
                else -> {
                    // The overlap test includes both ends. A reminder that ends exactly at
                    // 00:00:00.000 of the selected day still shows on that day.
                    reminderStartDate <= endOfDay.timeInMillis && reminderEndDate >= startOfDay.timeInMillis
                }
            }

            if (!inDateRange) {
                continue // Skip this reminder if it's not within the selected date's range
            }

            // Determine times to use based on frequency
            val timesToUse: List<Long>? = when (reminder.frequency) {
                "Once Daily", "Twice Daily", "Thrice Daily", "Four times a day" -> {
                    reminder.times
                }
                "Specific Days of the Week (Custom)" -> {
                    // daysOfWeek is matched against Calendar values, where Sunday is 1 and
                    // Saturday is 7. A Tuesday selection therefore needs 3 in the list.
                    if (reminder.daysOfWeek?.contains(currentDayOfWeek) == true) {
                        reminder.times
                    } else {
                        null // Not the day for this custom reminder, so no times to use
                    }
                }
                else -> {
                    null // Unknown or unsupported frequency
                }
            }

            timesToUse?.forEach { alarmTimeMillis ->
                val dateKey = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(selectedDate.timeInMillis) + alarmTimeMillis
                // When no status is stored for this reminder, day and time, a new DUE status is
                // built in memory only; it is stored only through invoke.
                val key = viewModel.getDoseStatus(reminder.reminderId, dateKey, alarmTimeMillis)
                    ?: DoseStatus(reminderId = reminder.reminderId, scheduledTime = dateKey, specificTimeMillisFromMidnight = alarmTimeMillis, status = ReminderStatus.DUE.label)
                items.add(ReminderItem(reminder, alarmTimeMillis , key))
            }
        }
        return items
    }

    /**
     * The strip holds seven days: the three before the selected day, the selected day itself and
     * the three after it.
     */
    private fun populateWeekDays() {
        binding.weekContainer.visibility = View.VISIBLE
        binding.weekDaysLayout.removeAllViews()
        val startCal = selectedDate.clone() as Calendar
        startCal.add(Calendar.DAY_OF_YEAR, -3)

        val dayOfWeekFormat = SimpleDateFormat("EEE", Locale.getDefault())
        val dateFormat = SimpleDateFormat("dd", Locale.getDefault())

        for (i in 0..6) {
            val dayView = LayoutInflater.from(context).inflate(R.layout.item_day, binding.weekDaysLayout, false)
            val dayOfWeekTextView = dayView.findViewById<TextView>(R.id.dayOfWeekText)
            val dateTextView = dayView.findViewById<TextView>(R.id.dateText)

            dayOfWeekTextView.text = dayOfWeekFormat.format(startCal.time)
            dateTextView.text = dateFormat.format(startCal.time)

            // Both the day of the year and the year are compared, so the same day number in a
            // neighbouring year is not highlighted.
            if (startCal.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR)
                && startCal.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)) {
                // mutate gives this view its own drawable state, so the tint does not spread to
                // other views that share the same background drawable.
                dateTextView.background.mutate().setTint(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                dateTextView.setTextColor(Color.WHITE)
            } else {
                dateTextView.background.mutate().setTint(Color.TRANSPARENT)
                dateTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
            }

            // A copy is taken because startCal keeps moving forward. Capturing startCal itself
            // would send every click to the day after the last one shown.
            val finalCal = startCal.clone() as Calendar
            dayView.setOnClickListener {
                // Only the millisecond value is copied, so selectedDate takes on the clone's time
                // of day as well as its date.
                selectedDate.timeInMillis = finalCal.timeInMillis
                updateSelectedDateText()
                updateTodayText()
                populateWeekDays()
                fetchRemindersForSelectedDate(selectedReminders)
            }

            binding.weekDaysLayout.addView(dayView)
            startCal.add(Calendar.DAY_OF_YEAR, 1)
        }
    }

    private fun updateSelectedDateText() {
        val dateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
        binding.selectedDateText.text = dateFormat.format(selectedDate.time)
    }

    private fun updateTodayText() {
        // This always shows the current date and does not depend on which day is selected.
        val todayCal = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
        binding.todayText.text = dateFormat.format(todayCal.time)
    }
}
