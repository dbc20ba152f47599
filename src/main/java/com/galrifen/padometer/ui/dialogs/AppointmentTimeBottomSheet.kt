/*
 * Builds a bottom sheet that lets the user pick an appointment reminder offset from a radio group.
 * onCreateView inflates the layout and finds each required child, so a missing view fails right
 * away with its resource name. onViewCreated then checks the button that matches the enum passed
 * to the constructor and attaches the relay listeners. The binding lives only between onCreateView
 * and onDestroyView.
 */
package com.galrifen.padometer.ui.dialogs

import listeners.ClickRelay
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.radiobutton.MaterialRadioButton
import com.galrifen.padometer.R
import com.galrifen.padometer.enums.AppointmentReminderTimeEnum
import com.galrifen.padometer.ui.fragments.AppointmentTimeListener
import dagger.hilt.android.AndroidEntryPoint
import bindings.AppointmentTimeBinding
import androidx.viewbinding.ViewBindings
import sheets.DialogShowListener
import sheets.RadioCheckListener

@AndroidEntryPoint
class AppointmentTimeBottomSheet(
    val appointmentReminderTime: AppointmentReminderTimeEnum = AppointmentReminderTimeEnum.AT_TIME,
    val listener: AppointmentTimeListener? = null,
) : Hilt_AppointmentTimeBottomSheet() {

    /**
     * Set only in onCreateView, after every required child has been found, and cleared in
     * onDestroyView.
     */
    var _binding: AppointmentTimeBinding? = null
    /**
     * Non-null view of _binding. Reading it before onCreateView has finished, or after
     * onDestroyView, throws instead of returning null.
     */
    val binding get() = _binding ?: throw IllegalStateException("Accessing binding outside of onCreateDialog or after onDestroyView.")

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        // Code 0 is passed along with the dialog, so the shared DialogShowListener is set up for
        // this sheet.
        setOnShowListener(DialogShowListener(this, 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.appointment_time, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.sheet_first_text
        // The lookups are nested, so the first null stops the chain and missingId still holds that
        // view's id.
        val doneBtn = ViewBindings.findChildViewById(view, R.id.sheet_first_text) as AppCompatTextView?
        if (doneBtn != null) {
            missingId = R.id.timeRg
            val timeRg = ViewBindings.findChildViewById(view, R.id.timeRg) as RadioGroup?
            if (timeRg != null) {
                missingId = R.id.reminder_15_min
                val reminder15Min = ViewBindings.findChildViewById(view, R.id.reminder_15_min) as MaterialRadioButton?
                if (reminder15Min != null) {
                    missingId = R.id.reminder_1_day
                    val reminder1Day = ViewBindings.findChildViewById(view, R.id.reminder_1_day) as MaterialRadioButton?
                    if (reminder1Day != null) {
                        missingId = R.id.reminder_1_hour
                        val reminder1Hour = ViewBindings.findChildViewById(view, R.id.reminder_1_hour) as MaterialRadioButton?
                        if (reminder1Hour != null) {
                            missingId = R.id.reminder_2_hours
                            val reminder2Hours = ViewBindings.findChildViewById(view, R.id.reminder_2_hours) as MaterialRadioButton?
                            if (reminder2Hours != null) {
                                missingId = R.id.reminder_30_min
                                val reminder30Min = ViewBindings.findChildViewById(view, R.id.reminder_30_min) as MaterialRadioButton?
                                if (reminder30Min != null) {
                                    missingId = R.id.reminder_at_time
                                    val reminderAtTime = ViewBindings.findChildViewById(view, R.id.reminder_at_time) as MaterialRadioButton?
                                    if (reminderAtTime != null) {
                                        missingId = R.id.reminder_custom
                                        val reminderCustom = ViewBindings.findChildViewById(view, R.id.reminder_custom) as MaterialRadioButton?
                                        if (reminderCustom != null) {
                                            // Reached only when all nine children were found.
                                            // Casting the root assumes the layout's top element is
                                            // a LinearLayoutCompat; any other root throws
                                            // ClassCastException here.
                                            _binding = AppointmentTimeBinding(
                                                view as LinearLayoutCompat, doneBtn, timeRg, reminder15Min, reminder1Day,
                                                reminder1Hour, reminder2Hours, reminder30Min, reminderAtTime, reminderCustom
                                            )
                                            return binding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. For example, if reminder_1_hour is absent, the
        // lookups up to reminder_1_day succeed, missingId was last set to R.id.reminder_1_hour,
        // and its resource name goes into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so that binding throws until a new view is created.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.reminderAtTime.isChecked = true
        // The selection follows the enum's position, not the order in which the views were looked
        // up. For example, ordinal 3 checks reminder1Hour and ordinal 6 checks reminderCustom. Any
        // ordinal above 6 throws.
        when (appointmentReminderTime.ordinal) {
            0 -> binding.reminderAtTime.isChecked = true
            1 -> binding.reminder15Min.isChecked = true
            2 -> binding.reminder30Min.isChecked = true
            3 -> binding.reminder1Hour.isChecked = true
            4 -> binding.reminder2Hours.isChecked = true
            5 -> binding.reminder1Day.isChecked = true
            6 -> binding.reminderCustom.isChecked = true
            else -> throw NoWhenBranchMatchedException()
        }
        // Both listeners are attached after the initial check, so preselecting a button does not
        // trigger RadioCheckListener.
        binding.doneBtn.setOnClickListener(ClickRelay(this, 3))
        binding.timeRg.setOnCheckedChangeListener(RadioCheckListener(this, 0))
    }
}
