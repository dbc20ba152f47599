/*
 * Lets the user create or edit a medicine reminder, with its name, type, start and end dates,
 * frequency, weekday chips and a list of dose times. The navigation arguments choose the mode. In
 * UPDATE mode a view-model flow fills the form through initializeUIForUpdate; otherwise one empty
 * time row is shown. Every click goes through onClick, which keeps the chosen type, dates and
 * frequency in fields that the save path reads later. Saving takes the times stored in each row's
 * tag, writes a MedicineReminder through the view model's DAO and a matching NotificationData row
 * to a separately opened notification database, then enqueues a MedicineRescheduleWorker.
 */
package com.galrifen.padometer.ui.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.room.Room
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.NotificationDatabase
import com.galrifen.padometer.data.room.entity.MedicineReminder
import com.galrifen.padometer.data.room.entity.NotificationData
import com.galrifen.padometer.databinding.FragmentScheduleMedicineBinding
import com.galrifen.padometer.enums.MedicineReminderTimeEnum
import com.galrifen.padometer.enums.MedicineType
import com.galrifen.padometer.enums.ReminderStatus
import com.galrifen.padometer.reminders.MedicineRescheduleWorker
import com.galrifen.padometer.ui.dialogs.MedicineTimeBottomSheet
import com.galrifen.padometer.viewmodels.MedicineViewModel
import dagger.hilt.android.AndroidEntryPoint
import engine.app.RewardedUtils
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import extensions.initInput
import extensions.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Extends the generated Hilt base with the binding's inflate function and acts as the one click
 * listener for every button wired in setupListeners, branching on the view id.
 */
@AndroidEntryPoint
class ScheduleMedicineFragment :
    Hilt_ScheduleMedicineFragment<FragmentScheduleMedicineBinding>(FragmentScheduleMedicineBinding::inflate) ,
    View.OnClickListener {

    /**
     * Supplies mode and reminderId. Only the exact string "UPDATE" selects edit mode; any other
     * value creates a new reminder.
     */
    private val args: ScheduleMedicineFragmentArgs by navArgs()
    private val medicineViewModel: MedicineViewModel by activityViewModels()
    /**
     * This frequency is handed to the time picker and saved as its label. It starts as ONCE_DAILY
     * and changes in the frequency group listener or when a stored reminder loads.
     */
    private var reminderTime = MedicineReminderTimeEnum.ONCE_DAILY
    /**
     * These hold epoch milliseconds from the date pickers or from a loaded reminder. A value of 0
     * means not picked, and it is saved as is.
     */
    var startTime = 0L
    var endTime = 0L
    /**
     * Set in onAttach from the first context passed there; later attaches do not replace it.
     */
    var attachedContext: Context? = null
    /**
     * Holds one ReminderStatus.DUE label per saved time and is rebuilt on each save. In edit mode
     * the loaded reminder's list first replaces it.
     */
    private var statusList: ArrayList<String>? = arrayListOf()

    /**
     * Holds the time rows in the order they were added. Each row's tag holds its epoch-millisecond
     * time as a Long, or nothing until a time is picked, and only tagged rows are saved.
     */
    private val timeViews = ArrayList<AppCompatTextView>()


    /**
     * This type is saved with the reminder. The default Pills matches the icon that initViews
     * highlights for a new reminder.
     */
    private var medicineType: MedicineType = MedicineType.Pills

    /**
     * Makes the four type icons work as a single-choice group: the first argument is marked
     * selected and the other three are cleared, so callers must pass all four icons.
     */
    private fun selectTypeButton(
        selectedType: AppCompatImageView,
        unSelectedType1: AppCompatImageView,
        unSelectedType2: AppCompatImageView,
        unSelectedType3: AppCompatImageView
    ) {
        selectedType.isSelected = true
        unSelectedType1.isSelected = false
        unSelectedType2.isSelected = false
        unSelectedType3.isSelected = false
    }


    /**
     * Both modes end by attaching one shared watcher to the name and start date fields so the save
     * button's selected state follows them.
     */
    override fun initViews() {
        // Rows of an earlier view of this screen are not this view's.
        timeViews.clear()
        binding.medicineNameInput.initInput(getAppContext())
        if (args.mode == "UPDATE") {
            viewLifecycleOwner.lifecycleScope.launch {
                binding.saveButton.text = getString(R.string.update)
                // The user id falls back to Guest112 when none is stored. The save paths use the
                // same fallback, so lookup and writes use the same owner.
                val userId  = preferenceManager.getUserId.first() ?: "Guest112"
                // Keeps collecting while the view lives; every non-null emission fills the form
                // again, and null emissions leave it unchanged.
                medicineViewModel.reminderFlow(args.reminderId,userId).collect { reminder ->
                    reminder?.let { initializeUIForUpdate(it) }
                }
            }
        } else {
            // A new reminder starts with one row that has no time; tapping it opens the picker for
            // that row.
            addEmptyTimeViews(1)
            selectTypeButton(
                binding.pillsIcon,
                binding.dropsIcon,
                binding.syrupIcon,
                binding.injectionIcon
            )
        }
        // The name and start date are the only required fields; the end date is optional.
        val requiredInputs = listOf<TextView>(
            binding.medicineNameInput,
            binding.startDateText
        )
        // Re-evaluates the required fields whenever one of them changes
        val requiredInputsWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The button is selected only when both fields have text. This state is visual
                // only, because onClick checks the fields again before saving.
                binding.saveButton.isSelected = requiredInputs.all { !it.text.isNullOrEmpty() }
            }
        }
        for (view in requiredInputs) {
            view.addTextChangedListener(requiredInputsWatcher)
        }
        // Called once by hand so the button state matches the initial text before any edit fires
        // the watcher.
        requiredInputsWatcher.afterTextChanged(null)

    }

    /**
     * Pops this screen off the navigation back stack, returning to the previous destination.
     */
    override fun navigateBack() {
        findNavController().popBackStack()
    }

    /**
     * The context is stored before super.onAttach runs, and only the first one is kept.
     */
    override fun onAttach(context: Context) {
        if (this.attachedContext == null) {
            this.attachedContext = context
        }
        super.onAttach(context)
    }

    /**
     * Shows the container and appends count blank rows. A count of 0 adds no rows but still makes
     * the container visible.
     */
    fun addEmptyTimeViews(count: Int) {
        binding.timeViewsContainer.visibility = View.VISIBLE
        for (i in 0..<count) {
            addTimeView()
        }
    }

    /**
     * Adds one row per stored time in list order. An empty list leaves the container visible and
     * empty.
     */
    private fun addTimeViews(times: List<Long>) {
        binding.timeViewsContainer.visibility = View.VISIBLE
        // The stored times replace the rows shown, so a later emission does not add them again.
        binding.timeViewsContainer.removeAllViews()
        timeViews.clear()
        for (i in times.indices) {
            addTimeView(times[i])
        }
    }

    /**
     * Inflates one row without attaching it, then adds it to both the container and timeViews so
     * the save paths can read its tag. A time of 0 means blank: the row gets no text and no tag,
     * so saving skips it until a time is picked.
     */
    fun addTimeView(time: Long = 0L) {
        val inflater = LayoutInflater.from(context)

        val timeTextView = inflater
            .inflate(R.layout.selected_time_view, binding.timeViewsContainer, false)
                as AppCompatTextView
        // The picker is bound to this row, so a new choice overwrites this row's own text and tag.
        timeTextView.setOnClickListener {
                showTimePicker(timeTextView)
            }


        if(time != 0L)
        {
            // Only hour, minute and AM/PM are shown, using the device locale and time zone. The
            // full millisecond value stays in the tag.
            val formatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
            timeTextView.text = formatter.format(Date(time))
                timeTextView.tag = time
        }


        binding.timeViewsContainer.addView(timeTextView)

        timeViews.add(timeTextView)

    }
 

    /**
     * Builds the time on today's date. The calendar starts at the current moment and only hour and
     * minute are replaced, so the current seconds and milliseconds stay. For example, picking 8
     * and 30 gives today at 08:30 plus the current seconds, shown as 08:30 AM.
     */
    private fun showTimePicker(editText: AppCompatTextView) {
        MedicineTimeBottomSheet(
            reminderTime,
            object : MedicineTimeBottomSheet.BottomSheetListener {
                override fun back() {

                }

                override fun save(hour: Int, minute: Int) {
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                    calendar.set(Calendar.MINUTE, minute)
                    // With lenient mode off, computing the time raises an exception for an
                    // out-of-range hour or minute instead of rolling it into the next day.
                    calendar.isLenient = false
                    editText.text = SimpleDateFormat("hh:mm a", Locale.getDefault())
                        .format(calendar.time)
                    // Saving reads this tag; the text is for display only.
                    editText.tag = calendar.timeInMillis
                }
            })
            .show(childFragmentManager, "timeSelectorBottomSheet")

    }


    /**
     * Branches on the clicked view's id; ids not listed here are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.backButton.id -> {
                navigateBack()
            }

            // The add button asks for a time first and then appends a filled row. The back
            // callback does nothing, so closing the sheet adds no row.
            binding.addTimeButton.id -> {
                MedicineTimeBottomSheet(
                    reminderTime,
                    object : MedicineTimeBottomSheet.BottomSheetListener {
                        override fun back() {

                        }

                        override fun save(hour: Int, minute: Int) {
                            val calendar = Calendar.getInstance()
                            calendar.set(Calendar.HOUR_OF_DAY, hour)
                            calendar.set(Calendar.MINUTE, minute)
                            // Here the calendar stays lenient. The resulting milliseconds become
                            // both the text and the tag of the new row in addTimeView.
                            addTimeView(calendar.timeInMillis)
                        }
                    })
                    .show(childFragmentManager, "timeSelectorBottomSheet")
            }

            binding.saveButton.id -> {
                // Both the name and the start date must have text; the end date is not checked and
                // stays 0 if never picked.
                if (
                    (binding.medicineNameInput.text?.isNotEmpty() == true && binding.startDateText.text?.isNotEmpty() == true)
                ) {
                    // Edit mode saves straight away. The rewarded prompt and the permission check
                    // run only for new reminders.
                    if (args.mode == "UPDATE") {

                        logGAEvents("MEDICINE_UPDATE")

                        // At this point statusList still holds the loaded list. It is cleared and
                        // refilled with one DUE label per time, so earlier statuses are not kept.
                        statusList?.clear()
                        logGAEvents("BTN_UPDATE_MEDICINE_REMINDER")
                        val selectedChipIds = mutableListOf<Int>()
                        val selectedTime = mutableListOf<Long>()
                        // Rows without a Long tag are blank and skipped. For example, rows tagged
                        // 8:00 and 20:00 plus one blank row give two times and two DUE labels.
                        for (view in timeViews) {

                            val time = view.tag as? Long
                            if (time != null) {

                                statusList?.add(ReminderStatus.DUE.label)

                                selectedTime.add(time)
                            }
                        }
                        // Weekdays are read only for the custom frequency, which is matched by its
                        // label string. The chips map in order to the numbers 1 to 7, and a custom
                        // reminder with no chip checked stops here.
                        if (reminderTime.label == "Specific Days of the Week (Custom)") {
                            if (binding.dayChip1.isChecked) selectedChipIds.add(1)
                            if (binding.dayChip2.isChecked) selectedChipIds.add(2)
                            if (binding.dayChip3.isChecked) selectedChipIds.add(3)
                            if (binding.dayChip4.isChecked) selectedChipIds.add(4)
                            if (binding.dayChip5.isChecked) selectedChipIds.add(5)
                            if (binding.dayChip6.isChecked) selectedChipIds.add(6)
                            if (binding.dayChip7.isChecked) selectedChipIds.add(7)

                            if (selectedChipIds.isEmpty()) {
                                context?.let {
                                    context?.showToast("Please select at least one day for custom reminder")
                                }
                                return
                            }
                        }

                        // This check comes after the day check, so a custom reminder with neither
                        // days nor times reports the missing days first.
                        if (selectedTime.isEmpty()) {
                            context?.let {
                                context?.showToast("Please select at least one reminder time")
                            }
                            return
                        }

                        // The database writes and the worker enqueue run on the IO dispatcher;
                        // only the toast and the navigation switch back to Main.
                        lifecycleScope.launch(Dispatchers.IO) {

                            // Passing args.reminderId makes update target the stored row. The same
                            // id becomes the notification row's reminderId and relatedTypeId.
                            val medicineReminder = MedicineReminder(
                                reminderId = args.reminderId,
                                times = selectedTime,
                                userOwnerId = preferenceManager.getUserId.first() ?: "Guest112",
                                medicineType = medicineType.label,
                                name = binding.medicineNameInput.text.toString(),
                                startDate = startTime,
                                endDate = endTime,
                                frequency = reminderTime.label,
                                daysOfWeek = selectedChipIds.ifEmpty { null },
                                status = statusList
                            )

                            // The reminder row is written through the view model's database before
                            // the notification row.
                            medicineViewModel.database.medicineReminderDao.update(medicineReminder)

                            val notificationData = NotificationData(
                                reminderId = medicineReminder.reminderId,
                                userOwnerId = preferenceManager.getUserId.first() ?: "Guest112",
                                relatedTypeId = medicineReminder.reminderId,
                                reminderType = "Manage Medicine",
                                nameForDoctorOrMedicine = binding.medicineNameInput.text.toString(),
                                medicineType = medicineType.label,
                                startDate = startTime,
                                endDate = endTime,
                                frequency = reminderTime.label,
                                medicineTimes = selectedTime,
                                daysOfWeek = selectedChipIds.ifEmpty { null }
                            )

                            System.out.println("ScheduleMedicineFragment.scheduleMedicineReminder " + Date(startTime))
                            // selectedTime cannot be empty here because of the check above, so
                            // index 0 exists.
                            System.out.println("ScheduleMedicineFragment.scheduleMedicineReminder " + selectedTime[0])

                            // A separate NotificationDatabase is opened for this one write and
                            // closed afterwards. If the fragment has no context at this point, the
                            // notification write and the worker are both skipped, although the
                            // reminder row is already saved.
                            val notificationDatabase = context?.let {
                                Room.databaseBuilder(
                                    it,
                                    NotificationDatabase::class.java,
                                    "notification_db"
                                ).build()
                            }
                            val notificationDao = notificationDatabase?.daoAccess()
                            notificationDao?.update(notificationData)
                            notificationDatabase?.close()

                            // A one-time MedicineRescheduleWorker tagged MedicineRescheduleWorker
                            // is enqueued after every save, whether the reminder is new or edited.
                            context?.let { context ->
                                val workRequest =
                                    OneTimeWorkRequestBuilder<MedicineRescheduleWorker>()
                                        .addTag("MedicineRescheduleWorker")
                                        .build()

                                WorkManager.getInstance(context).enqueue(workRequest)
                            }

                            // Back on Main, the screen shows Updated and pops back to the previous
                            // destination.
                            withContext(Dispatchers.Main) {
                                getAppContext().showToast("Updated")
                                findNavController().popBackStack()
                            }

                        }
                    } else {


                        // New reminders go through RewardedUtils first, and scheduling starts only
                        // from onContinueSelected. The same feature key is also passed to
                        // isDirectLocked.
                        RewardedUtils(
                            getBaseActivity(),
                        ).showRewardedAndContinuePrompt(
                            "REWARDED_FEATURE_3",
                            getString(R.string.continue_str),
                            isDirectLocked("REWARDED_FEATURE_3"),
                            object : RewardedUtils.ContinueHandler {
                                override fun onContinueSelected() {
                                    scheduleMedicineReminderWithAskPermission()
                                }
                            },
                        )


                    }


                } else {
                    // Only the required fields that are still empty get a red hint.
                    getAppContext().showToast("Please fill required fields")

                    if (binding.medicineNameInput.text?.isEmpty() == true) {
                        binding.medicineNameInput.setHintTextColor(
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    getAppContext(),
                                    R.color.colorRed
                                )
                            )
                        )
                    }
                    if (binding.startDateText.text?.isEmpty() == true) {
                        binding.startDateText.setHintTextColor(
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    getAppContext(),
                                    R.color.colorRed
                                )
                            )
                        )
                    }

                }
            }

            // Each type icon sets medicineType, logs its own event and highlights itself through
            // selectTypeButton. initializeUIForUpdate reaches these branches through performClick.
            binding.pillsIcon.id -> {
                logGAEvents("MEDICINE_PILLS")

                medicineType = MedicineType.Pills
                selectTypeButton(
                    binding.pillsIcon,
                    binding.dropsIcon,
                    binding.syrupIcon,
                    binding.injectionIcon
                )
            }

            binding.dropsIcon.id -> {
                logGAEvents("MEDICINE_DROPS")

                medicineType = MedicineType.Drops
                selectTypeButton(
                    binding.dropsIcon,
                    binding.pillsIcon,
                    binding.syrupIcon,
                    binding.injectionIcon
                )
            }

            binding.syrupIcon.id -> {
                logGAEvents("MEDICINE_SYRUP")

                medicineType = MedicineType.Syrup
                selectTypeButton(
                    binding.syrupIcon,
                    binding.dropsIcon,
                    binding.pillsIcon,
                    binding.injectionIcon
                )
            }

            binding.injectionIcon.id -> {
                logGAEvents("MEDICINE_INJECTION")

                medicineType = MedicineType.Injection
                selectTypeButton(
                    binding.injectionIcon,
                    binding.dropsIcon,
                    binding.syrupIcon,
                    binding.pillsIcon
                )
            }

            // The picked value goes into startTime and is shown as day/month/year.
            binding.startDateText.id -> {
                showDatePicker { selectedDate ->
                    startTime = selectedDate
                    binding.startDateText.text = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                        .format(Date(selectedDate))
                }
            }

            // The end date can be picked only after the start date field has text.
            binding.endDateText.id -> {
                if (binding.startDateText.text.isBlank()) {
                    getAppContext().showToast("Please, First Select Start Date")
                } else {
                    showDatePicker { selectedDate ->
                        endTime = selectedDate
                        binding.endDateText.text = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                            .format(Date(selectedDate))
                    }
                }
            }


        }


    }

    /**
     * Routes every button to onClick; the frequency group has its own listener.
     */
    override fun setupListeners() {
        binding.backButton.setOnClickListener(this)
        binding.pillsIcon.setOnClickListener(this)
        binding.dropsIcon.setOnClickListener(this)
        binding.syrupIcon.setOnClickListener(this)
        binding.injectionIcon.setOnClickListener(this)
        binding.startDateText.setOnClickListener(this)
        binding.endDateText.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)
        binding.addTimeButton.setOnClickListener(this)

        // Any checked chip in the frequency group selects SPECIFIC_DAYS_WEEKLY, whichever chip it
        // is, and no checked chip selects ONCE_DAILY.
        binding.frequencyGroup.setOnCheckedStateChangeListener { _, checkedIds ->
            reminderTime = if (checkedIds.isEmpty()) {
                MedicineReminderTimeEnum.ONCE_DAILY
            } else {
                MedicineReminderTimeEnum.SPECIFIC_DAYS_WEEKLY
            }
        }
    }

    /**
     * Schedules at once when the stored permission flag is true. Otherwise
     * requestNotificationPermission runs, with scheduling passed to it as the callback. A null
     * flag counts as not granted.
     */
    private fun scheduleMedicineReminderWithAskPermission() {
        lifecycleScope.launch {
            if (preferenceManager.isNotificationPermissionGranted.first() == true) {
                scheduleMedicineReminder()
            } else {
                requestNotificationPermission {
                    scheduleMedicineReminder()
                }
            }
        }
    }

    /**
     * Collects the times and days and runs the same checks as the update branch of onClick, but
     * inserts a new reminder instead of updating one.
     */
    private fun scheduleMedicineReminder() {
        statusList?.clear()
        logGAEvents("BTN_CREATE_MEDICINE_REMINDER")
        val selectedChipIds = mutableListOf<Int>()
        val selectedTime = mutableListOf<Long>()
        for (view in timeViews) {

            val time = view.tag as? Long
            if (time != null) {
                statusList?.add(ReminderStatus.DUE.label)

                selectedTime.add(time)
            }
        }
        if (reminderTime.label == "Specific Days of the Week (Custom)") {
            if (binding.dayChip1.isChecked) selectedChipIds.add(1)
            if (binding.dayChip2.isChecked) selectedChipIds.add(2)
            if (binding.dayChip3.isChecked) selectedChipIds.add(3)
            if (binding.dayChip4.isChecked) selectedChipIds.add(4)
            if (binding.dayChip5.isChecked) selectedChipIds.add(5)
            if (binding.dayChip6.isChecked) selectedChipIds.add(6)
            if (binding.dayChip7.isChecked) selectedChipIds.add(7)

            if (selectedChipIds.isEmpty()) {
                context?.let {
                    context?.showToast("Please select at least one day for custom reminder")
                }
                return
            }
        }

        if (selectedTime.isEmpty()) {
            context?.let {
                context?.showToast("Please select at least one reminder time")
            }
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {

            val medicineReminder = MedicineReminder(
                times = selectedTime,
                userOwnerId = preferenceManager.getUserId.first() ?: "Guest112",
                medicineType = medicineType.label,
                name = binding.medicineNameInput.text.toString(),
                startDate = startTime,
                endDate = endTime,
                frequency = reminderTime.label,
                daysOfWeek = selectedChipIds.ifEmpty { null },
                status = statusList,
            )

            // insert returns the new row id. That id links the notification row and is passed to
            // the details screen.
            val reminderId = medicineViewModel.database.medicineReminderDao.insert(medicineReminder)


            val notificationData = NotificationData(
                reminderId = reminderId,
                userOwnerId = preferenceManager.getUserId.first() ?: "Guest112",
                reminderType = "Manage Medicine",
                nameForDoctorOrMedicine = binding.medicineNameInput.text.toString(),
                medicineType = medicineType.label,
                startDate = startTime,
                endDate = endTime,
                frequency = reminderTime.label,
                medicineTimes = selectedTime,
                relatedTypeId = reminderId,
                daysOfWeek = selectedChipIds.ifEmpty { null }
            )

            System.out.println("ScheduleMedicineFragment.scheduleMedicineReminder " + Date(startTime))
            // The earlier empty-times return ensures that index 0 exists.
            System.out.println("ScheduleMedicineFragment.scheduleMedicineReminder " + selectedTime[0])


            // As in the update path, a missing context skips the notification row and the worker.
            val notificationDatabase = context?.let {
                Room.databaseBuilder(it, NotificationDatabase::class.java, "notification_db")
                    .build()
            }
            val notificationDao = notificationDatabase?.daoAccess()
            notificationDao?.insert(notificationData)
            notificationDatabase?.close()


            context?.let { context ->
                val workRequest = OneTimeWorkRequestBuilder<MedicineRescheduleWorker>()
                    .addTag("MedicineRescheduleWorker")
                    .build()

                WorkManager.getInstance(context).enqueue(workRequest)
            }

            // Shows Saved, opens the details screen with reminderId in the bundle, then calls
            // openPage with the default ad id.
            withContext(Dispatchers.Main) {
                getAppContext().showToast("Saved")
                findNavController().apply {
                    val bundle = Bundle()
                    bundle.putLong("reminderId", reminderId)
                    navigate(R.id.medicineeDetailsFragment, bundle)
                }
                openPage(EngineAnalyticsConstant.ADS_DEFAULT_ID, "default")
            }

        }
    }

    /**
     * Fills the form from a stored reminder. It runs again on each non-null emission, so most
     * steps set state rather than add to it. The exception is the weekday chips, which are only
     * ever checked here, never cleared.
     */
    private fun initializeUIForUpdate(medicine: MedicineReminder) {
        binding.medicineNameInput.setText(medicine.name)
        binding.startDateText.setText(
            SimpleDateFormat(
                "dd/MM/yyyy",
                Locale.getDefault()
            ).format(Date(medicine.startDate))
        )
        // 0 is "no end date": the field keeps its hint.
        if (medicine.endDate != 0L) binding.endDateText.setText(
            SimpleDateFormat(
                "dd/MM/yyyy",
                Locale.getDefault()
            ).format(Date(medicine.endDate))
        )
        // The raw milliseconds are kept, so saving an unchanged form stores the same dates.
        startTime = medicine.startDate
        endTime = medicine.endDate

        // performClick goes through onClick, so the type field, the icon highlight and that type's
        // analytics event all happen as if the user had tapped the icon.
        when (MedicineType.fromLabel(medicine.medicineType)) {
            MedicineType.Pills -> binding.pillsIcon.performClick()
            MedicineType.Drops -> binding.dropsIcon.performClick()
            MedicineType.Syrup -> binding.syrupIcon.performClick()
            MedicineType.Injection -> binding.injectionIcon.performClick()
        }

        // A null result from fromLabel falls back to ONCE_DAILY. The frequency group's chips are
        // not set from this value here.
        reminderTime = MedicineReminderTimeEnum.fromLabel(medicine.frequency)
            ?: MedicineReminderTimeEnum.ONCE_DAILY

        // The weekday chips are shown only for SPECIFIC_DAYS_WEEKLY, and only when the reminder
        // has a day list. Each stored number from 1 to 7 checks the chip with the same number.
        medicine.daysOfWeek?.let { days ->
            if (reminderTime == MedicineReminderTimeEnum.SPECIFIC_DAYS_WEEKLY) {
                binding.dayOfWeekChips.visibility = View.VISIBLE
            } else {
                binding.dayOfWeekChips.visibility = View.GONE
            }
            if (days.contains(1)) binding.dayChip1.isChecked = true
            if (days.contains(2)) binding.dayChip2.isChecked = true
            if (days.contains(3)) binding.dayChip3.isChecked = true
            if (days.contains(4)) binding.dayChip4.isChecked = true
            if (days.contains(5)) binding.dayChip5.isChecked = true
            if (days.contains(6)) binding.dayChip6.isChecked = true
            if (days.contains(7)) binding.dayChip7.isChecked = true
        }

        // Keeps the loaded status list; the update branch clears and rebuilds it before saving.
        statusList = medicine.status as ArrayList<String>?

        addTimeViews(medicine.times)
    }
}
