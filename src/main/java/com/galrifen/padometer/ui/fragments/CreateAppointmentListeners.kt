package com.galrifen.padometer.ui.fragments

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.icu.util.TimeUnit
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galrifen.padometer.R
import com.galrifen.padometer.enums.AppointmentReminderTimeEnum
import com.google.android.material.timepicker.MaterialTimePicker
import engine.app.RewardedUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/*
 * The listeners CreateAppointmentFragment hands to its pickers, sheets and prompts. They write the
 * screen's fields and texts; the views are found by id, as binding is the fragment's own.
 */

/**
 * What the create screen's sheets and permission request answer, by [which]: 0 a reminder option
 * (AppointmentReminderTimeEnum; the amount and unit fields show only for CUSTOM_TIME), 1 the custom
 * amount's unit (TimeUnit), 2 the notification permission result, after which the appointment is
 * saved whatever the answer.
 */
class AppointmentTimeListener(private val fragment: CreateAppointmentFragment, private val which: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val view = fragment.view
        when (which) {
            0 -> {
                val option = value as AppointmentReminderTimeEnum
                fragment.reminderTime = option
                view?.findViewById<TextView>(R.id.reminderText)?.text = option.label
                val custom = if (option == AppointmentReminderTimeEnum.CUSTOM_TIME) View.VISIBLE else View.GONE
                view?.findViewById<View>(R.id.customTimeInput)?.visibility = custom
                view?.findViewById<View>(R.id.timeUnitLayout)?.visibility = custom
            }
            1 -> {
                fragment.customTimeUnit = value as TimeUnit
                view?.findViewById<TextView>(R.id.timeUnitLayout)?.setText(
                    if (value == TimeUnit.HOUR) R.string.appointment_unit_hours else R.string.appointment_unit_minutes
                )
            }
            else -> fragment.scheduleAppointment()
        }
    }
}

/** The appointment's day from the date picker; the time of day is kept apart. */
class DateSetListener(
    @Suppress("UNUSED_PARAMETER") which: Int,
    private val calendar: Calendar,
    private val fragment: CreateAppointmentFragment,
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(year, month, dayOfMonth)
        fragment.appointmentDateMillis = calendar.timeInMillis
        fragment.view?.findViewById<TextView>(R.id.dateText)?.text =
            SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(calendar.time)
    }
}

/** The appointment's hour and minute from the time picker's OK. */
class TimePickedListener(
    private val fragment: CreateAppointmentFragment,
    private val picker: MaterialTimePicker,
    @Suppress("UNUSED_PARAMETER") which: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val time = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, picker.hour)
            set(Calendar.MINUTE, picker.minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        fragment.appointmentTimeMillis = time.timeInMillis
        fragment.view?.findViewById<TextView>(R.id.timeText)?.text =
            SimpleDateFormat("hh:mm a", Locale.getDefault()).format(time.time)
    }
}

/** Colours the date picker's buttons once they exist, as BaseFragment's date picker does. */
class DialogShowListener(
    private val dialog: AlertDialog,
    private val fragment: CreateAppointmentFragment,
    @Suppress("UNUSED_PARAMETER") which: Int,
) : DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface?) {
        val textColor = ContextCompat.getColor(fragment.requireContext(), R.color.color_3A3A3A)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(textColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(textColor)
    }
}

/** Tells [onChange] whether every required field holds text. */
class RequiredFieldWatcher(private val fields: List<EditText>, private val onChange: (Boolean) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        onChange(fields.all { !it.text.isNullOrEmpty() })
    }
}

/** The FEATURE_4 prompt's answer: with access granted the appointment is saved; closed, nothing is. */
class RewardedPromptCallback(private val fragment: CreateAppointmentFragment) : RewardedUtils.RewardedContinueCallback {
    override fun onFeatureAccess() {
        fragment.scheduleAppointment()
    }

    override fun onCrossAccess() {}
}
