/*
 * Binds a LinearLayout layout with two MaterialButtons. inflate is the only public entry point: it
 * creates the tree and passes it to the private constructor. The constructor casts the root and
 * finds both buttons once.
 */
package com.galrifen.padometer.databinding;

import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.LayoutBinding;

import com.galrifen.padometer.R;

/** View binding of fragment_success_medicine.xml (medicine saved). */
public final class FragmentSuccessMedicineBinding implements LayoutBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final MaterialButton btnAddAnother;
    @NonNull public final MaterialButton btnGoToDash;

    /**
     * The constructor casts the plain View root to LinearLayout, so any other root type fails
     * here. Both buttons are then searched for below the root, one time each.
     */
    private FragmentSuccessMedicineBinding(@NonNull View rootView) {
        this.rootView = (LinearLayout) rootView;
        btnAddAnother = rootView.findViewById(R.id.btnAddAnother);
        btnGoToDash = rootView.findViewById(R.id.btnGoToDash);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSuccessMedicineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSuccessMedicineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false gives the root parent's layout params. addView
        // follows only when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_success_medicine, parent, false);
        if (attachToParent) parent.addView(root);
        // The class has no bind method, so only a root inflated here is wrapped.
        return new FragmentSuccessMedicineBinding(root);
    }
}
