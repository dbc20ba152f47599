/*
 * Shows a dialog sheet for picking minutes or hours, with a cancel text and a radio group of two
 * buttons. onCreateView inflates and verifies the layout into a TimeUnitSheetBinding.
 * onViewCreated checks the button that matches the given timeUnit and then attaches the listeners,
 * and onDestroyView drops the binding.
 */
package com.galrifen.padometer.ui.dialogs

import listeners.ClickRelay
import android.icu.util.TimeUnit
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.radiobutton.MaterialRadioButton
import com.galrifen.padometer.R
import com.galrifen.padometer.ui.fragments.AppointmentTimeListener
import dagger.hilt.android.AndroidEntryPoint
import bindings.TimeUnitSheetBinding
import androidx.viewbinding.ViewBindings
import sheets.DialogShowListener
import sheets.RadioCheckListener

/**
 * A bottom sheet to pick time unit
 */
@AndroidEntryPoint
class TimeUnitBottomSheet(
    @JvmField val timeUnit: TimeUnit = TimeUnit.MINUTE, @JvmField val listener: AppointmentTimeListener? = null
) : Hilt_TimeUnitBottomSheet() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so it never outlives the view hierarchy.
     */
    @JvmField
    var bindingNullable: TimeUnitSheetBinding? = null

    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView.
     */
    val binding
        get() = bindingNullable
            ?: throw IllegalStateException("Accessing binding outside of onCreateDialog or after onDestroyView.")

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            // Set inside apply, so the dialog has its show listener before it is first shown.
            setOnShowListener(DialogShowListener(this, 6))
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.time_unit_sheet, container, false)
        // Each required view is looked up in turn; the id of the first missing one is reported.
        var id = R.id.sheet_first_text
        val cancelText = ViewBindings.findChildViewById(view, R.id.sheet_first_text) as AppCompatTextView?
        if (cancelText != null) {
            id = R.id.timeRg
            // Every view found here is kept in the binding; the group and both buttons must all
            // exist.
            val radioGroup = ViewBindings.findChildViewById(view, R.id.timeRg) as RadioGroup?
            if (radioGroup != null) {
                id = R.id.time_unit_minute
                val firstRadio = ViewBindings.findChildViewById(view, R.id.time_unit_minute) as MaterialRadioButton?
                if (firstRadio != null) {
                    id = R.id.time_unit_hour
                    val secondRadio = ViewBindings.findChildViewById(view, R.id.time_unit_hour) as MaterialRadioButton?
                    if (secondRadio != null) {
                        bindingNullable = TimeUnitSheetBinding(
                            view as LinearLayoutCompat, cancelText, radioGroup, firstRadio, secondRadio
                        )
                        return binding.root as LinearLayoutCompat
                    }
                }
            }
        }
        // For example, if time_unit_hour is absent, the id still holds it and the message ends in
        // id/time_unit_hour.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later binding reads throw instead of reaching the destroyed views.
        bindingNullable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The when compares timeUnit by equality with the MINUTE and HOUR constants. Any other
        // unit, such as SECOND, leaves both buttons unchecked.
        when (timeUnit) {
            TimeUnit.MINUTE -> binding.minuteRadio.isChecked = true
            TimeUnit.HOUR -> binding.hourRadio.isChecked = true
            else -> {}
        }

        binding.cancelText.setOnClickListener(ClickRelay(this, 7))
        // Registered after the initial check, so the preselection does not reach
        // RadioCheckListener; only changes made afterwards do.
        binding.radioGroup.setOnCheckedChangeListener(
            RadioCheckListener(this, 2)
        )
    }
}
