/*
 * Binds the detail layout for one medicine reminder: a LinearLayout root, a MaterialToolbar, four
 * TextViews and two MaterialButtons. inflate is the only public way to get an instance: it creates
 * the tree and passes it to the private constructor. The constructor casts the root and finds each
 * child once.
 */
package com.galrifen.padometer.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.LayoutBinding;

import com.galrifen.padometer.R;

/** View binding of fragment_medicine_details.xml (one medicine reminder). */
public final class FragmentMedicineDetailsBinding implements LayoutBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final MaterialToolbar toolbar;
    @NonNull public final TextView meditationName;
    @NonNull public final TextView meditationTiming;
    @NonNull public final TextView meditationTime;
    @NonNull public final TextView recurrenceValue;
    @NonNull public final MaterialButton editButton;
    @NonNull public final MaterialButton deleteButton;

    /**
     * The constructor takes a plain View and casts it, so a root that is not a LinearLayout throws
     * ClassCastException here. Each of the seven findViewById calls searches the whole tree below
     * the root, and its result is fixed in the field.
     */
    private FragmentMedicineDetailsBinding(@NonNull View rootView) {
        this.rootView = (LinearLayout) rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        meditationName = rootView.findViewById(R.id.meditationName);
        meditationTiming = rootView.findViewById(R.id.meditationTiming);
        meditationTime = rootView.findViewById(R.id.meditationTime);
        recurrenceValue = rootView.findViewById(R.id.recurrenceValue);
        editButton = rootView.findViewById(R.id.editButton);
        deleteButton = rootView.findViewById(R.id.deleteButton);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMedicineDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMedicineDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params during inflation; when attachToParent is true the
        // root is added by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_medicine_details, parent, false);
        if (attachToParent) parent.addView(root);
        // The inflated root goes straight to the constructor, since this class has no bind method
        // through which an existing view could be wrapped.
        return new FragmentMedicineDetailsBinding(root);
    }
}
