/*
 * Shows a bottom sheet with a one-column list of twelve avatar drawables and a cancel button.
 * onCreateView checks that the list, cancel text, divider and title all exist, then keeps only the
 * list and cancel button in the binding. onViewCreated wires the cancel relay, builds a
 * SimpleListAdapter with the avatar item factory and a pick listener, and submits the drawable
 * ids. The binding is nulled in onDestroyView.
 */
package com.galrifen.padometer.ui.dialogs

import listeners.ClickRelay
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDivider
import com.galrifen.padometer.R
import com.galrifen.padometer.ui.activities.AvatarSelectListener
import com.galrifen.padometer.ui.fragments.ItemDiffCheck
import dagger.hilt.android.AndroidEntryPoint
import bindings.ListSheetBinding
import androidx.viewbinding.ViewBindings
import adapters.ItemViewFactories
import adapters.SimpleListAdapter
import sheets.DialogShowListener

@AndroidEntryPoint
class AvatarBottomSheet(val listener: AvatarSelectListener? = null) : Hilt_AvatarBottomSheet() {

    /**
     * Nullable with no guarding getter. Readers must check it themselves, as onViewCreated does.
     */
    var binding: ListSheetBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        // Code 1 is passed to DialogShowListener together with the dialog.
        setOnShowListener(DialogShowListener(this, 1))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.avatar_bottom_sheet, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.avatar_list
        val list = ViewBindings.findChildViewById(view, R.id.avatar_list) as RecyclerView?
        if (list != null) {
            missingId = R.id.sheet_first_text
            val cancelBtn = ViewBindings.findChildViewById(view, R.id.sheet_first_text) as AppCompatTextView?
            if (cancelBtn != null) {
                missingId = R.id.sheet_divider
                // The divider and title are required to be in the layout but are not stored. Only
                // their presence is checked.
                if ((ViewBindings.findChildViewById(view, R.id.sheet_divider) as MaterialDivider?) != null) {
                    missingId = R.id.sheet_title
                    if ((ViewBindings.findChildViewById(view, R.id.sheet_title) as AppCompatTextView?) != null) {
                        val root = view as LinearLayoutCompat
                        binding = ListSheetBinding(root, list, cancelBtn)
                        return root
                    }
                }
            }
        }
        // missingId names the first view that was not found. For example, if the list exists but
        // sheet_divider does not, the message reports sheet_divider.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding ?: throw IllegalStateException("Accessing binding outside of onCreateDialog or after onDestroyView.")).run {
            cancelBtn.setOnClickListener(ClickRelay(this@AvatarBottomSheet, 4))
            // A span count of 1 makes the grid show a single column of avatars.
            list.layoutManager = GridLayoutManager(context, 1)
            val adapter = SimpleListAdapter(
                ItemDiffCheck(1),
                ItemDiffCheck(2),
                ListSheetPickListener(this@AvatarBottomSheet, 10),
                ItemViewFactories.avatarFactory,
            )
            list.adapter = adapter
            // Drawable resource ids are the list items. Their order here is the order in which
            // they are shown.
            adapter.submitList(
                listOf(
                    R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3, R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6, R.drawable.avatar_7,
                    R.drawable.avatar_8, R.drawable.avatar_9, R.drawable.avatar_10, R.drawable.avatar_11, R.drawable.avatar_12
                )
            )
        }
    }
}
