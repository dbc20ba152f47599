/*
 * Confirmation dialog whose title, message and button labels come from public fields set before it
 * is shown. onCreateDialog inflates the layout and looks up each required child view in turn. If
 * every view is found, it builds the binding and a themed Dialog around the card; otherwise it
 * throws, naming the first view that was missing. Both buttons get click listeners told apart by
 * an index, a banner ad fills the ad container, and onStart sizes and dims the window. The binding
 * exists from onCreateDialog until onDestroyView.
 */
package com.galrifen.padometer.ui.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.card.MaterialCardView;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;

import bindings.DeleteItemDialogBinding;

import androidx.viewbinding.ViewBindings;

import dialoghelpers.DeleteItemClickListener;
import com.galrifen.padometer.R;

public final class DeleteItemDialog extends DialogFragment {

    /**
     * Null outside the span from onCreateDialog to onDestroyView; read it through getBinding.
     */
    @Nullable
    public DeleteItemDialogBinding binding;

    /**
     * Callback held for the button handlers; it stays null unless a caller assigns it.
     */
    @Nullable
    public Function0<Unit> actionListener;

    /**
     * These four texts are copied into the views only inside onCreateDialog, so set them before
     * the dialog is created; a null value shows as empty text.
     */
    public String titleText;
    public String messageText;
    public String positiveText;
    public String negativeText;

    public DeleteItemDialog() {

    }

    /**
     * Throws IllegalStateException instead of handing back a null binding.
     */
    public final DeleteItemDialogBinding getBinding() {
        if (binding == null) {
            throw new IllegalStateException("Accessing binding outside of onCreateDialog or after onDestroyView.");
        }
        return binding;
    }


    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Inflated with no parent; the root must be a MaterialCardView, because it is cast to one
        // below.
        View view = getLayoutInflater().inflate(R.layout.delete_item_dialog, null, false);

        // Id of the first required view that could not be found, used in the error message
        int missingId = R.id.delete_ad_container;
        // Each step sets missingId before its lookup, so if delete_buttons is absent, for example,
        // the chain falls through with missingId still equal to delete_buttons, and the error
        // names that view.
        LinearLayoutCompat adContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.delete_ad_container);
        if (adContainer != null) {
            missingId = R.id.delete_buttons;
            // delete_buttons, like delete_image below, is only checked for presence; the binding
            // does not keep it.
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.delete_buttons) != null) {
                missingId = R.id.delete_negative;
                AppCompatTextView negativeButton = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.delete_negative);
                if (negativeButton != null) {
                    missingId = R.id.delete_positive;
                    AppCompatTextView positiveButton = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.delete_positive);
                    if (positiveButton != null) {
                        missingId = R.id.delete_image;
                        if ((AppCompatImageView) ViewBindings.findChildViewById(view, R.id.delete_image) != null) {
                            missingId = R.id.delete_message;
                            AppCompatTextView messageView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.delete_message);
                            if (messageView != null) {
                                missingId = R.id.sheet_title;
                                AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.sheet_title);
                                if (titleView != null) {
                                    // Reached only after all seven lookups have succeeded.
                                    binding = new DeleteItemDialogBinding((MaterialCardView) view, adContainer,
                                            negativeButton, positiveButton, messageView, titleView, 0);

                                    getBinding().titleView.setText(titleText);
                                    getBinding().messageView.setText(messageText);
                                    getBinding().positiveButton.setText(positiveText);
                                    getBinding().negativeButton.setText(negativeText);

                                    // Set up button click listeners and the banner ad
                                    getBinding().negativeButton.setOnClickListener(new DeleteItemClickListener(this, 0));
                                    // Fetches the banner with the NOTI_PERMISSION_DIALOG key and
                                    // appends it to the ad container each time the dialog is
                                    // created.
                                    View bannerRectangle = AHandler.getInstance()
                                            .getBannerRectangle(getActivity(),
                                            EngineAnalyticsConstant.Companion.getNOTI_PERMISSION_DIALOG());
                                    ((LinearLayoutCompat) getBinding().adContainer).addView(bannerRectangle);
                                    // Index 1 marks the positive button and index 0 the negative
                                    // one for the shared listener class.
                                    getBinding().positiveButton.setOnClickListener(new DeleteItemClickListener(this, 1));

                                    // Applies the DeleteDialogTheme style directly to a plain
                                    // Dialog, with the card as its whole content.
                                    Dialog dialog = new Dialog(requireContext(), R.style.DeleteDialogTheme);
                                    dialog.setContentView((MaterialCardView) getBinding().root);
                                    // create() runs the dialog's setup now, before the fragment
                                    // shows it.
                                    dialog.create();
                                    return dialog;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the resource name gives the full id for the error
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Runs on every start, so the window is restyled each time the dialog comes back into view.
     */
    @Override

    public final void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null){
                // A transparent background lets the card's shape show in place of the default
                // window frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // A dim amount of 0.9 keeps the content behind the dialog nearly hidden.
                window.setDimAmount(0.9f);

                // The margin is 18dp per side, converted to pixels: at density 2.75 it is (int)
                // 49.5 = 49, so on a screen 1080 pixels wide the dialog is 1080 - 98 = 982 pixels
                // wide.
                float density = getResources().getDisplayMetrics().density;
                int margin = (int) (18 * density);
                int width = getResources().getDisplayMetrics().widthPixels - margin * 2;

                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * After this, getBinding throws until the next onCreateDialog.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Clear the reference to the binding object
        binding = null;
    }
}
