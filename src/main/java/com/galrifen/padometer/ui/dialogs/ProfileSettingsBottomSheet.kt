/*
 * Shows a dialog sheet listing profiles from an activity-scoped ProfileViewModel, with two
 * clickable text rows beside a vertical list. onCreateView inflates the layout, checks that each
 * required child view exists and stores a SheetBinding. onViewCreated then wires the click
 * listeners and the list adapter through that binding, and onDestroyView clears it. The binding is
 * usable only between onCreateView and onDestroyView. The profile list reaches the adapter through
 * LiveData tied to the view lifecycle.
 */
package com.galrifen.padometer.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.imageview.ShapeableImageView
import com.galrifen.padometer.R
import com.galrifen.padometer.ui.fragments.ClickListener
import com.galrifen.padometer.ui.fragments.ItemDiffCheck
import com.galrifen.padometer.viewmodels.ProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import bindings.SheetBinding
import androidx.viewbinding.ViewBindings
import adapters.ItemViewFactories
import adapters.SimpleListAdapter
import sheets.DialogShowListener
import sheets.ProfilePickListener
import sheets.ProfileSheetClickListener

@AndroidEntryPoint
class ProfileSettingsBottomSheet(
    @JvmField val myActivity: FragmentActivity? = null,
    @JvmField val clickListener: ClickListener? = null,
    @JvmField val deleteListener: ClickListener? = null
) :
    Hilt_ProfileSettingsBottomSheet() {
    /**
     * Holds the views only while the view hierarchy exists: it is set in onCreateView and nulled
     * in onDestroyView.
     */
    @JvmField
    var bindingNullable: SheetBinding? = null

    /**
     * Scoped to the host activity, so this sheet shares one ProfileViewModel instance with the
     * activity and with any other fragment of it that asks for one.
     */
    private val viewModelDelegate by activityViewModels<ProfileViewModel>()

    /**
     * Non-null access to bindingNullable; it throws IllegalStateException if read before
     * onCreateView stores the binding or after onDestroyView clears it.
     */
    val binding
        get() = bindingNullable
            ?: throw IllegalStateException("Accessing binding outside of onCreateDialog or after onDestroyView.")

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            // Set inside apply, so the dialog has its show listener before it is first shown.
            setOnShowListener(DialogShowListener(this, 4))
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.profile_settings_bottom_sheet, container, false)
        // Each required view is looked up in turn; the id of the first missing one is reported.
        var id = R.id.sheet_first_text
        val firstText = ViewBindings.findChildViewById(view, R.id.sheet_first_text) as AppCompatTextView?
        if (firstText != null) {
            id = R.id.profile_sheet_header
            // The header, divider, image, subtitle and title are only checked for presence and are
            // not kept in the binding.
            if ((ViewBindings.findChildViewById(view, R.id.profile_sheet_header) as ConstraintLayout?) != null) {
                id = R.id.sheet_divider
                if ((ViewBindings.findChildViewById(view, R.id.sheet_divider) as MaterialDivider?) != null) {
                    id = R.id.profile_sheet_image
                    if ((ViewBindings.findChildViewById(view, R.id.profile_sheet_image) as ShapeableImageView?) != null) {
                        id = R.id.sheet_list
                        val itemList = ViewBindings.findChildViewById(view, R.id.sheet_list) as RecyclerView?
                        if (itemList != null) {
                            id = R.id.profile_sheet_add
                            val secondText = ViewBindings.findChildViewById(view, R.id.profile_sheet_add) as AppCompatTextView?
                            if (secondText != null) {
                                id = R.id.profile_sheet_subtitle
                                if ((ViewBindings.findChildViewById(view, R.id.profile_sheet_subtitle) as AppCompatTextView?) != null) {
                                    id = R.id.sheet_title
                                    if ((ViewBindings.findChildViewById(view, R.id.sheet_title) as AppCompatTextView?) != null) {
                                        // Only the root, the first text, the list and the add text
                                        // are stored; the list becomes the binding's third view,
                                        // which onViewCreated casts back to RecyclerView.
                                        bindingNullable = SheetBinding(
                                            view as LinearLayoutCompat, firstText, itemList, secondText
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
        // getResourceName returns the full package:type/entry form, so a layout without the
        // divider fails with a message ending in id/sheet_divider.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any binding access throws instead of reaching views of the destroyed
        // hierarchy.
        bindingNullable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs after onCreateView has returned, so the binding is set here. Both
        // text rows use ProfileSheetClickListener and are told apart by the index: 0 for the first
        // text, 1 for the add text.
        binding.firstText.setOnClickListener(
            ProfileSheetClickListener(
                this, 0
            )
        )
        binding.secondText.setOnClickListener(ProfileSheetClickListener(this, 1))

        with(binding.thirdView as RecyclerView) {
            // The list scrolls vertically, is not reversed, and uses the fragment's context.
            layoutManager = LinearLayoutManager(
                this@ProfileSettingsBottomSheet.context,
                RecyclerView.VERTICAL, false
            )

            // A new adapter is built for each created view; row picks go to ProfilePickListener
            // with this sheet.
            val adapter = SimpleListAdapter(
                ItemDiffCheck(5), ProfilePickListener(this@ProfileSettingsBottomSheet, 0),
                { container -> container.createViewHolder() },
                ItemViewFactories.DEFAULT
            )
            this.adapter = adapter
            // Because the observer is bound to viewLifecycleOwner, updates stop once the view is
            // destroyed. LiveData hands the current list to submitList when the view starts, then
            // each later list.
            viewModelDelegate.profileList.observe(
                this@ProfileSettingsBottomSheet.viewLifecycleOwner, adapter::submitList
            )
        }
    }
}
