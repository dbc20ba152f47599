package com.galrifen.padometer.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.galrifen.padometer.ui.fragments.UploadListener
import dagger.hilt.android.AndroidEntryPoint
import bindings.SheetBinding
import androidx.viewbinding.ViewBindings
import sheets.DialogShowListener
import sheets.UploadClickListener

/**
 * A bottom sheet to choose upload option
 */
@AndroidEntryPoint
class UploadBottomSheet(@JvmField val listener: UploadListener? = null) : Hilt_UploadBottomSheet() {

    @JvmField
    var bindingNullable: SheetBinding? = null

    /**
     * Throws IllegalStateException outside the span from onCreateView to onDestroyView.
     */
    private val binding
        get() = bindingNullable
            ?: throw IllegalStateException("Accessing binding outside of onCreateDialog or after onDestroyView.")

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(DialogShowListener(this, 7))
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558598, container, false)
        // Each required view is looked up in turn; the id of the first missing one is reported.
        var id = 2131362093
        val firstText = ViewBindings.findChildViewById(view, 2131362093) as AppCompatTextView?
        if (firstText != null) {
            id = 2131362105
            val secondText = ViewBindings.findChildViewById(view, 2131362105) as AppCompatTextView?
            if (secondText != null) {
                id = 2131362109
                val thirdText = ViewBindings.findChildViewById(view, 2131362109) as AppCompatTextView?
                if (thirdText != null) {
                    id = 2131363152
                    // The last two texts must exist but are neither stored nor given listeners.
                    if ((ViewBindings.findChildViewById(view, 2131363152) as AppCompatTextView?) != null) {
                        id = 2131363156
                        if ((ViewBindings.findChildViewById(view, 2131363156) as AppCompatTextView?) != null) {
                            val root = view as LinearLayoutCompat
                            // Built from the first three texts in lookup order, so thirdText
                            // becomes binding.thirdView.
                            bindingNullable = SheetBinding(root, firstText, secondText, thirdText, 1)
                            return root
                        }
                    }
                }
            }
        }
        // getResourceName throws its own exception for an id it doesn't know, before this one is
        // built.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so later access fails fast instead of reaching destroyed views.
        bindingNullable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.thirdView as AppCompatTextView).setOnClickListener(UploadClickListener(this, 0))
        binding.firstText.setOnClickListener(UploadClickListener(this, 1))
        binding.secondText.setOnClickListener(UploadClickListener(this, 2))
    }
}
