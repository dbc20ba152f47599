/*
 * Builds a bottom sheet for choosing how often a medicine reminder repeats, using five interval
 * radio buttons. The layout is inflated and each child is found in turn, with the first missing
 * one reported by resource name. After creation, the button that matches the constructor's enum is
 * checked, and the done text and radio group get relay listeners. The binding exists only between
 * onCreateView and onDestroyView.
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
import com.galrifen.padometer.enums.MedicineReminderTimeEnum
import com.galrifen.padometer.ui.fragments.MedicineTimeListener
import dagger.hilt.android.AndroidEntryPoint
import bindings.MedicineTimeBinding
import androidx.viewbinding.ViewBindings
import sheets.DialogShowListener
import sheets.RadioCheckListener

@AndroidEntryPoint
class MedicineTimeBottomSheet(
    val medicineReminderTime: MedicineReminderTimeEnum = MedicineReminderTimeEnum.ONCE_DAILY,
    val listener: MedicineTimeListener? = null,
) : Hilt_MedicineTimeBottomSheet() {

    /** The schedule screen's listener: a time of day, or closed without one. */
    interface BottomSheetListener : MedicineTimeListener

    /**
     * Assigned only once all seven children are found, and reset to null in onDestroyView.
     */
    var _binding: MedicineTimeBinding? = null
    /**
     * Throws when read before the view exists or after it has been destroyed.
     */
    val binding get() = _binding ?: throw IllegalStateException("Accessing binding outside of onCreateDialog or after onDestroyView.")

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        // Code 2 is passed with the dialog to DialogShowListener.
        setOnShowListener(DialogShowListener(this, 2))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.medicine_time, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.sheet_first_text
        // Each missingId assignment comes before its lookup, so a failure reports the view that
        // was being searched for.
        val doneBtn = ViewBindings.findChildViewById(view, R.id.sheet_first_text) as AppCompatTextView?
        if (doneBtn != null) {
            missingId = R.id.timeRg
            val timeRg = ViewBindings.findChildViewById(view, R.id.timeRg) as RadioGroup?
            if (timeRg != null) {
                missingId = R.id.med_eight_hours
                val eightHours = ViewBindings.findChildViewById(view, R.id.med_eight_hours) as MaterialRadioButton?
                if (eightHours != null) {
                    missingId = R.id.med_twelve_hours
                    val twelveHours = ViewBindings.findChildViewById(view, R.id.med_twelve_hours) as MaterialRadioButton?
                    if (twelveHours != null) {
                        missingId = R.id.med_twenty_four_hours
                        val twentyFourHours = ViewBindings.findChildViewById(view, R.id.med_twenty_four_hours) as MaterialRadioButton?
                        if (twentyFourHours != null) {
                            missingId = R.id.med_six_hours
                            val sixHours = ViewBindings.findChildViewById(view, R.id.med_six_hours) as MaterialRadioButton?
                            if (sixHours != null) {
                                missingId = R.id.med_four_hours
                                val fourHours = ViewBindings.findChildViewById(view, R.id.med_four_hours) as MaterialRadioButton?
                                if (fourHours != null) {
                                    // Built only when every lookup succeeded. The root must be a
                                    // LinearLayoutCompat, or this cast throws.
                                    _binding = MedicineTimeBinding(
                                        view as LinearLayoutCompat, doneBtn, timeRg, eightHours, twelveHours,
                                        twentyFourHours, sixHours, fourHours
                                    )
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if med_six_hours is missing, the lookups through med_twenty_four_hours pass
        // and the exception names med_six_hours.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.twentyFourHours.isChecked = true
        // The ordinal decides the button. Ordinal 0 checks twentyFourHours, 1 fourHours, 2
        // sixHours, 3 eightHours and 4 twelveHours. Any higher ordinal throws.
        when (medicineReminderTime.ordinal) {
            0 -> binding.twentyFourHours.isChecked = true
            1 -> binding.fourHours.isChecked = true
            2 -> binding.sixHours.isChecked = true
            3 -> binding.eightHours.isChecked = true
            4 -> binding.twelveHours.isChecked = true
            else -> throw NoWhenBranchMatchedException()
        }
        // The listeners are attached after the preselection, so the initial check does not reach
        // RadioCheckListener.
        binding.doneBtn.setOnClickListener(ClickRelay(this, 5))
        binding.timeRg.setOnCheckedChangeListener(RadioCheckListener(this, 1))
    }
}
