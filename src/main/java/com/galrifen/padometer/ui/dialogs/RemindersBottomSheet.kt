/*
 * Shows a dialog sheet with three reminder options, each routed to a ReminderClickListener tagged
 * with its own index. onCreateView inflates the layout, confirms that each required child view
 * exists and stores a SheetBinding. onViewCreated uses that binding to attach the listeners, and
 * onDestroyView clears it. Reading the binding outside that window throws.
 */
package com.galrifen.padometer.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.divider.MaterialDivider
import com.galrifen.padometer.R
import com.galrifen.padometer.ui.fragments.ClickListener
import dagger.hilt.android.AndroidEntryPoint
import bindings.SheetBinding
import androidx.viewbinding.ViewBindings
import sheets.DialogShowListener
import sheets.ReminderClickListener

/**
 * A bottom sheet with reminder options
 */
@AndroidEntryPoint
class RemindersBottomSheet(@JvmField val listener: ClickListener?) : Hilt_RemindersBottomSheet() {
    /**
     * Live only between onCreateView and onDestroyView; the private binding getter below enforces
     * that.
     */
    @JvmField
    var bindingNullable: SheetBinding? = null

    private val binding
        get() = bindingNullable
            ?: throw IllegalStateException("Accessing binding outside of onCreateDialog or after onDestroyView.")

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            // Set inside apply, so the dialog has its show listener before it is first shown.
            setOnShowListener(DialogShowListener(this, 5))
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.reminders_bottom_sheet, container, false)
        // Each required view is looked up in turn; the id of the first missing one is reported.
        var id = R.id.sheet_first_text
        val firstText = ViewBindings.findChildViewById(view, R.id.sheet_first_text) as AppCompatTextView?
        if (firstText != null) {
            id = R.id.sheet_divider
            // The divider and the title are only checked for presence and are not stored.
            if ((ViewBindings.findChildViewById(view, R.id.sheet_divider) as MaterialDivider?) != null) {
                id = R.id.reminders_option_two
                val secondText = ViewBindings.findChildViewById(view, R.id.reminders_option_two) as AppCompatTextView?
                if (secondText != null) {
                    id = R.id.reminders_option_three
                    val thirdText = ViewBindings.findChildViewById(view, R.id.reminders_option_three) as AppCompatTextView?
                    if (thirdText != null) {
                        id = R.id.reminders_sheet_title
                        if ((ViewBindings.findChildViewById(view, R.id.reminders_sheet_title) as AppCompatTextView?) != null) {
                            val root = view as LinearLayoutCompat
                            // The three option texts fill the binding's first, second and third
                            // slots; onViewCreated casts the third back to AppCompatTextView.
                            bindingNullable = SheetBinding(root, firstText, secondText, thirdText, 0)
                            return root
                        }
                    }
                }
            }
        }
        // The message names the last id assigned. For example, a layout without
        // reminders_option_three fails with a name ending in id/reminders_option_three.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later binding reads throw rather than reaching the destroyed views.
        bindingNullable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Indexes 0, 1 and 2 follow the view order: first text, option two, option three.
        binding.firstText.setOnClickListener(
            ReminderClickListener(
                this, 0
            )
        )
        binding.secondText.setOnClickListener(
            ReminderClickListener(
                this, 1
            )
        )
        (binding.thirdView as AppCompatTextView).setOnClickListener(
            ReminderClickListener(
                this, 2
            )
        )
    }
}
