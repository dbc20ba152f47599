package com.galrifen.padometer.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.divider.MaterialDivider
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
    @JvmField
    var bindingNullable: SheetBinding? = null

    /**
     * Throws IllegalStateException unless called between onCreateView and onDestroyView.
     */
    private val binding
        get() = bindingNullable
            ?: throw IllegalStateException("Accessing binding outside of onCreateDialog or after onDestroyView.")

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(DialogShowListener(this, 5))
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558595, container, false)
        // Each required view is looked up in turn; the id of the first missing one is reported.
        var id = 2131362084
        val firstText = ViewBindings.findChildViewById(view, 2131362084) as AppCompatTextView?
        if (firstText != null) {
            id = 2131362278
            if ((ViewBindings.findChildViewById(view, 2131362278) as MaterialDivider?) != null) {
                id = 2131363063
                val secondText = ViewBindings.findChildViewById(view, 2131363063) as AppCompatTextView?
                if (secondText != null) {
                    id = 2131363064
                    val thirdText = ViewBindings.findChildViewById(view, 2131363064) as AppCompatTextView?
                    if (thirdText != null) {
                        id = 2131363066
                        // The last text must exist but is neither kept in the binding nor given a
                        // listener.
                        if ((ViewBindings.findChildViewById(view, 2131363066) as AppCompatTextView?) != null) {
                            val root = view as LinearLayoutCompat
                            // The trailing 0 here and the 1 in UploadBottomSheet are the only
                            // difference in how these two sheets build SheetBinding.
                            bindingNullable = SheetBinding(root, firstText, secondText, thirdText, 0)
                            return root
                        }
                    }
                }
            }
        }
        // getResourceName throws its own exception for an id the resources don't know, and that
        // exception replaces this message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so nothing touches views after destruction; later binding access throws.
        bindingNullable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three kept texts share one listener class, numbered 0 to 2 in binding order.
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
