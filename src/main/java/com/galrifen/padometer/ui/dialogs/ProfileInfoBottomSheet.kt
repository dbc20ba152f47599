/*
 * Shows a bottom sheet with a vertical list of fixed text options and a cancel button. The
 * constructor's type string decides whether the gender options or the relation options are listed.
 * onCreateView requires the cancel text and the list, then wraps them in the binding.
 * onViewCreated attaches the cancel relay and an adapter with the profile item factory and a pick
 * listener.
 */
package com.galrifen.padometer.ui.dialogs

import listeners.ClickRelay
import callbacks.OptionPickedListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.padometer.R
import com.galrifen.padometer.ui.fragments.ItemDiffCheck
import dagger.hilt.android.AndroidEntryPoint
import bindings.ListSheetBinding
import androidx.viewbinding.ViewBindings
import adapters.ItemViewFactories
import adapters.SimpleListAdapter
import sheets.DialogShowListener

@AndroidEntryPoint
class ProfileInfoBottomSheet(val type: String? = null, val listener: OptionPickedListener? = null) : Hilt_ProfileInfoBottomSheet() {
    /**
     * Nullable and unguarded. It is set in onCreateView and cleared in onDestroyView.
     */
    var binding: ListSheetBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        // Code 3 is passed to DialogShowListener along with the dialog.
        setOnShowListener(DialogShowListener(this, 3))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.profile_info_bottom_sheet, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.sheet_first_text
        val cancelBtn = ViewBindings.findChildViewById(view, R.id.sheet_first_text) as AppCompatTextView?
        if (cancelBtn != null) {
            missingId = R.id.sheet_list
            val list = ViewBindings.findChildViewById(view, R.id.sheet_list) as RecyclerView?
            if (list != null) {
                val root = view as LinearLayoutCompat
                // Only two children are required here, so the binding is built as soon as the list
                // is found.
                binding = ListSheetBinding(root, cancelBtn, list)
                return root
            }
        }
        // missingId is sheet_first_text if the cancel text is absent, otherwise sheet_list.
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
            cancelBtn.setOnClickListener(ClickRelay(this@ProfileInfoBottomSheet, 6))
            // The list scrolls vertically and is not reversed.
            list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val adapter = SimpleListAdapter(
                ItemDiffCheck(3),
                ItemDiffCheck(4),
                ListSheetPickListener(this@ProfileInfoBottomSheet, 11),
                ItemViewFactories.profileFactory,
            )
            list.adapter = adapter
            val genderList = listOf("Male", "Female", "Others")
            val relationList = listOf("Mother", "Father", "Daughter", "Son", "Brother", "Husband", "Wife", "Others")
            // Only the exact string "Gender" selects the three gender options. Any other value,
            // including null, gives the eight relation options.
            adapter.submitList(if (type == "Gender") genderList else relationList)
        }
    }
}
