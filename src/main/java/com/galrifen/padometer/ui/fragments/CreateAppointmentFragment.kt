/*
 * Runs a form that creates a new appointment or, when the navigation argument mode is "UPDATE",
 * edits an existing one, and schedules its reminder. updateUi wires the inputs and, in update
 * mode, loads the stored appointment and restores every field and the reminder option from it.
 * onClick opens the reminder, date, time and unit pickers and handles saving. The fields below are
 * the state those pickers and the save paths share: the reminder option, the date and time in
 * milliseconds, and the custom unit. Each save writes an AppointmentData row, a NotificationData
 * row in a separate Room database and one AppointmentRescheduleWorker job.
 */
package com.galrifen.padometer.ui.fragments

import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.icu.util.TimeUnit
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.room.Room
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.galrifen.padometer.ui.FormHelpers
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.NotificationDatabase
import com.galrifen.padometer.data.room.entity.AppointmentData
import com.galrifen.padometer.data.room.entity.NotificationData
import com.galrifen.padometer.enums.AppointmentReminderTimeEnum
import com.galrifen.padometer.enums.AppointmentType
import com.galrifen.padometer.reminders.AppointmentRescheduleWorker
import com.galrifen.padometer.ui.dialogs.AppointmentTimeBottomSheet
import com.galrifen.padometer.ui.dialogs.TimeUnitBottomSheet
import com.galrifen.padometer.viewmodels.AddAppointmentsViewModel
import com.galrifen.padometer.viewmodels.updateAppointment
import dagger.hilt.android.AndroidEntryPoint
import databinding.CreateAppointmentBinding
import engine.app.RewardedUtils
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.hide
import utils.navController
import utils.setupInputBehavior
import utils.show
import utils.showToast

/**
 * Hilt entry point whose base class receives the view-binding inflater and supplies binding,
 * appContext, preferenceManager and the click, back and UI hooks used below.
 */
@AndroidEntryPoint
class CreateAppointmentFragment :
    Hilt_CreateAppointmentFragment<CreateAppointmentBinding>(
        CreateAppointmentBinding::inflate,
    ) {

    /**
     * Navigation arguments, despite the name. mode chooses create or update, and appointmentId
     * names the row to load and overwrite in update mode.
     */
    private val appointmentViewModel: AppointmentArgs by navArgs()

    /**
     * Radio button id for the appointment type; update mode overwrites it from the stored type
     * before checking the matching button.
     */
    private var selectedRadioId: Int = R.id.inPersonRadio

    /**
     * Scoped to the activity, so the appointment view model is shared with other screens of the
     * same activity rather than owned by this fragment.
     */
    private val viewModel: AddAppointmentsViewModel by activityViewModels()

    // Local variables
    var reminderTime: AppointmentReminderTimeEnum = AppointmentReminderTimeEnum.AT_TIME
    /**
     * Label written to the saved row; kept in step with the checked radio by
     * onAppointmentTypeChecked.
     */
    private var appointmentType: AppointmentType = AppointmentType.IN_PERSON_VISIT
    /**
     * Epoch milliseconds for the chosen day. It starts at the current moment, and update mode
     * replaces it with the stored value, or 0 if nothing was found.
     */
    var appointmentDateMillis: Long = System.currentTimeMillis()
    /**
     * Epoch milliseconds for the chosen clock time; combined with the date by
     * FormHelpers.reminderTriggerTime to get the reminder moment.
     */
    var appointmentTimeMillis: Long = System.currentTimeMillis()
    /**
     * Unit for a typed custom reminder amount; it is only read when reminderTime is CUSTOM_TIME
     * and is handed to TimeUnitBottomSheet as the current choice.
     */
    var customTimeUnit: TimeUnit = TimeUnit.MINUTE

    /**
     * All clickable views share this fragment as their listener, so onClick tells them apart by
     * view id.
     */
    override fun setupListeners() {
        binding.reminderText.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)
        binding.timeText.setOnClickListener(this)
        binding.dateText.setOnClickListener(this)
        binding.timeUnitLayout.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        // A type change is handled at once, not at save time, so the link field shows or hides as
        // soon as a radio is picked.
        binding.appointmentTypeGroup.setOnCheckedChangeListener { _, checkedId ->
            onAppointmentTypeChecked(checkedId)
        }
    }

    override fun navigateBack() {
        navController.navigateUp()
    }


    /**
     * Runs the synchronous setup first, then starts the update-mode load in a coroutine that
     * finishes later and overwrites the reminder label and field values set here.
     */
    override fun updateUi() {

        // Same input behaviour on all five text fields, including the custom amount field.
        setupInputBehavior(binding.doctorNameInput, appContext)
        setupInputBehavior(binding.appointmentLinkInput, appContext)
        setupInputBehavior(binding.reasonInput, appContext)
        setupInputBehavior(binding.hospitalNameInput, appContext)
        setupInputBehavior(binding.customTimeInput, appContext)

        // Shows the default AT_TIME label until the async load replaces it in update mode.
        binding.reminderText.text = reminderTime.label

        // Exact string match; any other mode value, or none, takes the create path on save.
        if (appointmentViewModel.mode == "UPDATE") {

            binding.saveButton.text = getString(R.string.update_appointment)

            lifecycleScope.launch {

                // Takes only the first emitted user name; if the flow emits null or completes
                // empty, the rows are looked up under the fixed fallback name.
                val userName = preferenceManager.userNameFlow.firstOrNull() ?: "Guest112"

                // The lookup is keyed by both the appointment id and the owner name, so a row
                // saved under another user name yields null, and every field below falls back to
                // null or 0.
                val appointmentDetails = viewModel.observeAppointment(
                    appointmentViewModel.appointmentId,
                    userName
                ).firstOrNull()

                // Anything other than the in-person label, including a missing row, restores as a
                // video call.
                selectedRadioId =
                    if (appointmentDetails?.appointmentType == AppointmentType.IN_PERSON_VISIT.label)
                        R.id.inPersonRadio
                    else R.id.videoCallRadio

                binding.reasonInput.setText(appointmentDetails?.appointmentReason)
                binding.doctorNameInput.setText(appointmentDetails?.doctorName)
                binding.appointmentLinkInput.setText(appointmentDetails?.appointmentLink)

                // The 0L fallback formats the epoch start instead of failing when no row exists.
                val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(
                    appointmentDetails?.appointmentDate ?: 0L
                )

                binding.dateText.text = dateFormat.toString()

                val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(
                    appointmentDetails?.appointmentTime ?: 0L
                )

                binding.timeText.text = timeFormat.toString()

                // Restoring the raw millis keeps a later save from reusing the current-time
                // defaults and moving the appointment.
                appointmentDateMillis = appointmentDetails?.appointmentDate ?: 0
                appointmentTimeMillis = appointmentDetails?.appointmentTime ?: 0

                // Map the stored reminder offset (milliseconds) back to its reminder option
                reminderTime = when (appointmentDetails?.beforeTime ?: 0L) {
                    0.toLong() -> AppointmentReminderTimeEnum.AT_TIME
                    15.minutes.inWholeMilliseconds -> AppointmentReminderTimeEnum.BEFORE_15_MIN
                    30.minutes.inWholeMilliseconds -> AppointmentReminderTimeEnum.BEFORE_30_MIN
                    1.hours.inWholeMilliseconds -> AppointmentReminderTimeEnum.BEFORE_1_HOUR
                    2.hours.inWholeMilliseconds -> AppointmentReminderTimeEnum.BEFORE_2_HOUR
                    1.days.inWholeMilliseconds -> AppointmentReminderTimeEnum.BEFORE_1_DAY
                    else -> AppointmentReminderTimeEnum.CUSTOM_TIME
                }
                // Hospital name is restored for both types, although its field is not hidden for
                // video calls.
                binding.hospitalNameInput.setText(appointmentDetails?.hospitalName)


                // Set again here because the value chosen just above may differ from the AT_TIME
                // label shown at startup.
                binding.reminderText.text = reminderTime.label
                // A custom reminder comes back as its offset in minutes (only the typed number is
                // stored), with its amount and unit fields shown.
                if (reminderTime == AppointmentReminderTimeEnum.CUSTOM_TIME) binding.customTimeInput.setText(
                    ((FormHelpers.reminderTriggerTime(appointmentDateMillis, appointmentTimeMillis, 0, TimeUnit.MINUTE) -
                        (appointmentDetails?.reminderTime ?: 0)) / 60_000).toString()
                )
                // Invokes the same listener that the reminder sheet receives with index 0, passing
                // the restored option, so the form reacts as if the user had picked it.
                AppointmentTimeListener(this@CreateAppointmentFragment, 0)(reminderTime)

                // Only the two known radio ids are handled; checking the button and then calling
                // the handler makes appointmentType and link visibility match the restored choice.
                if (selectedRadioId == binding.inPersonRadio.id) {

                    binding.inPersonRadio.isChecked = true

                    onAppointmentTypeChecked(binding.inPersonRadio.id)
                } else if (selectedRadioId == binding.videoCallRadio.id) {

                    binding.videoCallRadio.isChecked = true

                    onAppointmentTypeChecked(binding.videoCallRadio.id)

                }
            }
        }

        // Only reason and doctor name are watched; the save check below enforces the same two
        // fields.
        val requiredFields = listOf(
            binding.reasonInput,
            binding.doctorNameInput
        )

        // The empty callback means the watcher takes no extra action when the fields change.
        val textWatcher = RequiredFieldWatcher(requiredFields) { }

        requiredFields.forEach { field ->
            field.addTextChangedListener(textWatcher)
        }

        // Call once manually for initial state check
        textWatcher.afterTextChanged(null)


        // Character limits for reason, doctor, hospital and link are 100, 50, 200 and 300.
        FormHelpers.setMaxLength(appContext, binding.reasonInput, 100)
        FormHelpers.setMaxLength(appContext, binding.doctorNameInput, 50)
        FormHelpers.setMaxLength(appContext, binding.hospitalNameInput, 200)
        FormHelpers.setMaxLength(appContext, binding.appointmentLinkInput, 300)

    }


    /**
     * Dispatches every click by view id; a null view or an unknown id does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Index 0 of AppointmentTimeListener is the reminder-option callback, the same one
            // that update mode invokes directly.
            binding.reminderText.id -> {

                AppointmentTimeBottomSheet(
                    reminderTime,
                    AppointmentTimeListener(this, 0)
                ).show(childFragmentManager, "timeSelectorBottomSheet")
            }

            // Date picker opening on today, using DateSetListener and DialogShowListener with
            // their own indexes.
            binding.dateText.id -> {

                // A fresh Calendar, so the picker always opens on the current day rather than on
                // the date already chosen.
                val calendar = Calendar.getInstance()
                val datePickerDialog = DatePickerDialog(
                    appContext,
                    R.style.DialogTheme,
                    DateSetListener(1, calendar, this),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                ).apply {
                    // Blocks past days in the picker; a past time on today can still be picked and
                    // is caught by the save check.
                    datePicker.minDate = System.currentTimeMillis()
                }

                datePickerDialog.setOnShowListener(
                    DialogShowListener(datePickerDialog, this, 2)
                )

                datePickerDialog.show()
            }

            // 12-hour clock picker that opens at the current hour and minute, not at any
            // previously picked time.
            binding.timeText.id -> {

                val calendar = Calendar.getInstance()

                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                val second = calendar.get(Calendar.SECOND)

                val timePicker =
                    MaterialTimePicker.Builder()
                        .setTimeFormat(TimeFormat.CLOCK_12H)
                        .setHour(hour)           // initial hour
                        .setMinute(minute)       // initial minute
                        .setTitleText("Select time")
                        .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                        .setTheme(R.style.ThemeOverlay_MyTimePicker)
                        .build()

                // The result is read only on the positive button, so dismissing the picker leaves
                // appointmentTimeMillis unchanged.
                timePicker.addOnPositiveButtonClickListener(TimePickedListener(this, timePicker, 1))

                timePicker.show(childFragmentManager, "TIME_PICKER")

            }

            // Validates, then either overwrites the existing appointment in update mode or goes
            // through the reward or permission flow for a new one.
            binding.saveButton.id -> {

                // Saving needs both a reason and a doctor name, and a custom reminder its amount in
                // digits; each empty name field gets a red hint before returning.
                if (binding.reasonInput.text.isNullOrEmpty() || binding.doctorNameInput.text.isNullOrEmpty() ||
                    (reminderTime == AppointmentReminderTimeEnum.CUSTOM_TIME && binding.customTimeInput.text.toString().toIntOrNull() == null)) {

                    // Shown for any failed check. A bad custom amount gets only this toast,
                    // because only the reason and doctor fields are tinted.
                    showToast(appContext, "Please fill required fields")

                    // The hint is tinted red only when the field is empty, and the tint is not
                    // cleared here once the field is filled.
                    if (binding.reasonInput.text?.isEmpty() == true) {

                        val tintList = ColorStateList.valueOf(
                            ContextCompat.getColor(appContext, R.color.red)
                        )

                        binding.reasonInput.setHintTextColor(tintList)
                    }

                    if (binding.doctorNameInput.text?.isEmpty() == true) {

                        val tintList = ColorStateList.valueOf(
                            ContextCompat.getColor(appContext, R.color.red)
                        )

                        binding.doctorNameInput.setHintTextColor(tintList)

                        // Both branches return, so nothing is saved while any required check
                        // fails.
                        return
                    }


                    return
                }


                // Update path: runs on the IO dispatcher and returns from onClick at once while
                // the coroutine carries on.
                if (appointmentViewModel.mode == "UPDATE") {

                    logGAEvents(this, "BTN_UPDATE_APPOINT_REMINDER")

                    lifecycleScope.launch(Dispatchers.IO) {

                        // The offset is the typed amount with the custom unit for CUSTOM_TIME,
                        // otherwise the amount and unit held by the chosen enum entry.
                        val appointmentTime =
                            FormHelpers.reminderTriggerTime(
                                appointmentDateMillis,
                                appointmentTimeMillis,
                                if (reminderTime == AppointmentReminderTimeEnum.CUSTOM_TIME) {
                                    // Parsed only when CUSTOM_TIME is selected; the save check
                                    // above has made sure the field holds digits.
                                    binding.customTimeInput.text.toString().toInt()
                                } else reminderTime.amount,
                                if (reminderTime == AppointmentReminderTimeEnum.CUSTOM_TIME) {
                                    customTimeUnit
                                } else reminderTime.timeUnit
                            )

                        // AT_TIME skips the past check; any other option is refused when the
                        // trigger is not later than now, e.g. a 09:00 trigger fails with the clock
                        // at 09:30.
                        if (reminderTime != AppointmentReminderTimeEnum.AT_TIME && appointmentTime <= System.currentTimeMillis()) {

                            withContext(Dispatchers.Main) {
                                showToast(appContext, "Before select valid time")
                            }

                            return@launch

                        }

                        // Read again rather than reused from updateUi, so the row is written under
                        // the current user name.
                        val userName = preferenceManager.userNameFlow.firstOrNull() ?: "Guest112"

                        // Passing the existing appointmentId makes this an overwrite of the loaded
                        // row rather than a new one.
                        val appointmentData = AppointmentData(
                            appointmentId = appointmentViewModel.appointmentId,
                            userOwnerId = userName,
                            appointmentType = appointmentType.label,
                            appointmentReason = binding.reasonInput.text.toString(),
                            doctorName = binding.doctorNameInput.text.toString(),
                            appointmentDate = appointmentDateMillis,
                            appointmentTime = appointmentTimeMillis,
                            hospitalName = binding.hospitalNameInput.text.toString(),
                            appointmentLink = binding.appointmentLinkInput.text.toString(),
                            reminderTime = appointmentTime,
                            beforeTime =
                                if (reminderTime == AppointmentReminderTimeEnum.CUSTOM_TIME) {
                                    // Custom reminders store the typed number as is, not in
                                    // milliseconds; this is why update mode rebuilds the amount
                                    // from reminderTime instead of from beforeTime.
                                    binding.customTimeInput.text.toString().toLong()
                                } else
                                    when (reminderTime) {
                                        // Fixed options store their offset in milliseconds, e.g.
                                        // BEFORE_1_HOUR gives 3,600,000 and BEFORE_1_DAY gives
                                        // 86,400,000, which are the values updateUi maps back. The
                                        // CUSTOM_TIME case is only there so the when covers every
                                        // entry.
                                        AppointmentReminderTimeEnum.AT_TIME -> 0
                                        AppointmentReminderTimeEnum.BEFORE_15_MIN -> 15.minutes.inWholeMilliseconds
                                        AppointmentReminderTimeEnum.BEFORE_30_MIN -> 30.minutes.inWholeMilliseconds
                                        AppointmentReminderTimeEnum.BEFORE_1_HOUR -> 1.hours.inWholeMilliseconds
                                        AppointmentReminderTimeEnum.BEFORE_2_HOUR -> 2.hours.inWholeMilliseconds
                                        AppointmentReminderTimeEnum.BEFORE_1_DAY -> 1.days.inWholeMilliseconds
                                        AppointmentReminderTimeEnum.CUSTOM_TIME -> 0
                                    },
                        )

                        // Runs before the notification row changes, so the appointment row is
                        // rewritten first.
                        viewModel.updateAppointment(appointmentData)


                        // The notification reuses the appointment id as both reminderId and
                        // relatedTypeId and takes the computed trigger as startDate, so its row is
                        // keyed to the appointment.
                        val notificationData = NotificationData(
                            reminderId = appointmentViewModel.appointmentId,
                            userOwnerId = preferenceManager.userNameFlow.firstOrNull() ?: "Guest112",
                            relatedTypeId = appointmentViewModel.appointmentId,
                            reminderType = "Book Appointment",
                            nameForDoctorOrMedicine = binding.doctorNameInput.text.toString(),
                            startDate = appointmentTime,
                            reasonForVisit = appointmentType.label,
                            location = binding.hospitalNameInput.text.toString(),
                            actualVisitTime = appointmentDateMillis
                        )

                        // Throws if the fragment no longer has a context when this coroutine
                        // reaches here.
                        val context = appContext!!
                        // A new Room instance named notification_db is built for each save and
                        // closed right after the update.
                        val database: NotificationDatabase? = Room.databaseBuilder(
                            context,
                            NotificationDatabase::class.java,
                            "notification_db"
                        ).build()

                        database?.daoAccess()
                            ?.update(notificationData)
                        database?.close()


                        // Queues one AppointmentRescheduleWorker run after the rows are written;
                        // the tag groups these runs.
                        val work =
                            OneTimeWorkRequestBuilder<AppointmentRescheduleWorker>()
                                .addTag("AppointmentRescheduleWorker")
                                .build()
                        val manager = WorkManager.getInstance(context)
                        manager.enqueue(work)


                        // UI feedback and navigation have to go back to the main thread after the
                        // IO work.
                        withContext(Dispatchers.Main) {
                            showToast(appContext, "Updated")
                            navController.navigateUp()
                        }
                    }
                    // Ends the click so the create flow below never runs in update mode.
                    return
                }

                // Create path: it does not call scheduleAppointment here, but goes through either
                // the rewarded prompt or the notification permission request.
                lifecycleScope.launch {
                    // Only an emitted true shows the rewarded prompt; false, null or no value goes
                    // to the permission request.
                    if (preferenceManager.rewardUnlockedFlow.firstOrNull() == true) {
                        RewardedUtils(mainActivity).showRewardedAndContinuePrompt(
                            "REWARDED_FEATURE_4",
                            getString(R.string.do_you_want_reminder),
                            isDirectLocked("REWARDED_FEATURE_4"),
                            RewardedPromptCallback(this@CreateAppointmentFragment)
                        )
                    } else {
                        // Index 2 of AppointmentTimeListener is the callback handed to the
                        // permission request.
                        requestNotificationPermission(AppointmentTimeListener(this@CreateAppointmentFragment, 2))
                    }
                }
            }




            // Index 1 of AppointmentTimeListener is the custom-unit callback; the sheet opens on
            // the current customTimeUnit.
            binding.timeUnitLayout.id -> {

                TimeUnitBottomSheet(
                    customTimeUnit,
                    AppointmentTimeListener(this, 1)
                ).show(childFragmentManager, "timeUnitBottomSheet")

            }

            // Same behaviour as navigateBack.
            binding.backButton.id -> {

                navController.navigateUp()

            }

        }
    }

    // Shows the link field only for video call appointments
    private fun onAppointmentTypeChecked(id: Int) {

        // Ids other than the two radios are ignored and leave appointmentType unchanged. The link
        // field is hidden but not cleared, so its text is still saved for in-person visits.
        when (id) {
            R.id.inPersonRadio -> {

                appointmentType = AppointmentType.IN_PERSON_VISIT

                binding.appointmentLinkInput.hide()
            }

            R.id.videoCallRadio -> {

                appointmentType = AppointmentType.VIDEO_CALL

                binding.appointmentLinkInput.show()
            }
        }

    }

    // Saves a new appointment, stores its reminder notification and opens the notification screen
    fun scheduleAppointment() {

        // Same validation and trigger calculation as the update path, but it inserts new rows, and
        // navigation passes on the generated id.
        lifecycleScope.launch(Dispatchers.IO) {

            // Mirrors the update path, so a change to how the offset is chosen has to be made in
            // both places.
            val appointmentTime =
                FormHelpers.reminderTriggerTime(
                    appointmentDateMillis,
                    appointmentTimeMillis,
                    if (reminderTime == AppointmentReminderTimeEnum.CUSTOM_TIME) {
                        // Parsed only when CUSTOM_TIME is selected; the save check has made sure
                        // the field holds digits.
                        binding.customTimeInput.text.toString().toInt()
                    } else reminderTime.amount,
                    if (reminderTime == AppointmentReminderTimeEnum.CUSTOM_TIME) {
                        customTimeUnit
                    } else reminderTime.timeUnit
                )

            // Checked again here because this path does not go through the update-mode check.
            if (reminderTime != AppointmentReminderTimeEnum.AT_TIME && appointmentTime <= System.currentTimeMillis()) {

                withContext(Dispatchers.Main) {
                    showToast(appContext, "Before select valid time")
                }

                return@launch

            }

            // The first user name emitted, or the fixed fallback, becomes the owner of the new
            // row.
            val userName = preferenceManager.userNameFlow.firstOrNull() ?: "Guest112"

            // No appointmentId is passed, so the insert supplies the id and returns it below.
            val appointmentData = AppointmentData(
                userOwnerId = userName,
                appointmentType = appointmentType.label,
                appointmentReason = binding.reasonInput.text.toString(),
                doctorName = binding.doctorNameInput.text.toString(),
                appointmentDate = appointmentDateMillis,
                appointmentTime = appointmentTimeMillis,
                hospitalName = binding.hospitalNameInput.text.toString(),
                appointmentLink = binding.appointmentLinkInput.text.toString(),
                reminderTime = appointmentTime,
                beforeTime = if (reminderTime == AppointmentReminderTimeEnum.CUSTOM_TIME) {
                    // Custom reminders store the typed number; fixed options store milliseconds,
                    // matching the update path and the mapping in updateUi.
                    binding.customTimeInput.text.toString().toLong()
                } else
                    when (reminderTime) {
                        AppointmentReminderTimeEnum.AT_TIME -> 0
                        AppointmentReminderTimeEnum.BEFORE_15_MIN -> 15.minutes.inWholeMilliseconds
                        AppointmentReminderTimeEnum.BEFORE_30_MIN -> 30.minutes.inWholeMilliseconds
                        AppointmentReminderTimeEnum.BEFORE_1_HOUR -> 1.hours.inWholeMilliseconds
                        AppointmentReminderTimeEnum.BEFORE_2_HOUR -> 2.hours.inWholeMilliseconds
                        AppointmentReminderTimeEnum.BEFORE_1_DAY -> 1.days.inWholeMilliseconds
                        AppointmentReminderTimeEnum.CUSTOM_TIME -> 0
                    },
            )

            // The returned id links the notification row and is passed to the next screen, so the
            // insert must finish before either of them.
            val appointmentId = viewModel.insertAppointment(appointmentData)


            // The fields match the update path, but are built from the id that was just created.
            val notificationData = NotificationData(
                reminderId = appointmentId,
                userOwnerId = preferenceManager.userNameFlow.firstOrNull() ?: "Guest112",
                relatedTypeId = appointmentId,
                reminderType = "Book Appointment",
                nameForDoctorOrMedicine = binding.doctorNameInput.text.toString(),
                startDate = appointmentTime,
                reasonForVisit = appointmentType.label,
                location = binding.hospitalNameInput.text.toString(),
                actualVisitTime = appointmentDateMillis
            )

            // Throws if the fragment no longer has a context at this point.
            val context = appContext!!
            val database: NotificationDatabase? = Room.databaseBuilder(
                context,
                NotificationDatabase::class.java,
                "notification_db"
            ).build()

            // Inserts rather than updates, because no notification row exists for a new
            // appointment.
            database?.daoAccess()
                ?.insert(notificationData)
            database?.close()



            // One reschedule job per save, enqueued only after both rows are written.
            val work =
                OneTimeWorkRequestBuilder<AppointmentRescheduleWorker>()
                    .addTag("AppointmentRescheduleWorker")
                    .build()
            val manager = WorkManager.getInstance(context)
            manager.enqueue(work)

            // Back on the main thread for the toast and navigation, since views and the
            // NavController are not touched from IO.
            withContext(Dispatchers.Main) {
                showToast(appContext, "Saved")
                navController.navigate(
                    R.id.action_add_appointment_to_create_notification,
                    Bundle().apply { putLong("appointmentId", appointmentId) }
                )

                // Logged after the navigation call, reporting the create-appointment page with a
                // default source.
                openPage(pageName = EngineAnalyticsConstant.CREATE_APPOINTMENT_PAGE, pageSource = "default")
            }
        }
    }

}
