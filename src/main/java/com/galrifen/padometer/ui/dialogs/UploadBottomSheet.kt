/*
 * Shows a dialog sheet with three upload options, each sending an UploadClickListener index back
 * through this sheet. onCreateView inflates the layout, confirms that each required child view
 * exists and keeps the three options in a SheetBinding. onViewCreated attaches the listeners
 * through that binding, and onDestroyView clears it. The private getter throws outside that
 * window.
 */
package com.galrifen.padometer.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.galrifen.padometer.R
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

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    @JvmField
    var bindingNullable: SheetBinding? = null

    private val binding
        get() = bindingNullable
            ?: throw IllegalStateException("Accessing binding outside of onCreateDialog or after onDestroyView.")

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            // Set inside apply, so the dialog has its show listener before it is first shown.
            setOnShowListener(DialogShowListener(this, 7))
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.upload_bottom_sheet, container, false)
        // Each required view is looked up in turn; the id of the first missing one is reported.
        var id = R.id.upload_option_camera
        val firstText = ViewBindings.findChildViewById(view, R.id.upload_option_camera) as AppCompatTextView?
        if (firstText != null) {
            id = R.id.upload_option_gallery
            val secondText = ViewBindings.findChildViewById(view, R.id.upload_option_gallery) as AppCompatTextView?
            if (secondText != null) {
                id = R.id.upload_option_pdf
                val thirdText = ViewBindings.findChildViewById(view, R.id.upload_option_pdf) as AppCompatTextView?
                if (thirdText != null) {
                    // The hint and the title are only checked for presence; only the three options
                    // are stored.
                    id = R.id.upload_sheet_hint
                    if ((ViewBindings.findChildViewById(view, R.id.upload_sheet_hint) as AppCompatTextView?) != null) {
                        id = R.id.sheet_title
                        if ((ViewBindings.findChildViewById(view, R.id.sheet_title) as AppCompatTextView?) != null) {
                            val root = view as LinearLayoutCompat
                            bindingNullable = SheetBinding(root, firstText, secondText, thirdText, 1)
                            return root
                        }
                    }
                }
            }
        }
        // For example, a layout lacking upload_option_gallery fails with a name ending in
        // id/upload_option_gallery.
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
        (binding.thirdView as AppCompatTextView).setOnClickListener(UploadClickListener(this, 0))
        // The indexes do not follow view order. The pdf option, wired just above, gets 0, the
        // camera option gets 1 and the gallery option gets 2.
        binding.firstText.setOnClickListener(UploadClickListener(this, 1))
        binding.secondText.setOnClickListener(UploadClickListener(this, 2))
    }
}
