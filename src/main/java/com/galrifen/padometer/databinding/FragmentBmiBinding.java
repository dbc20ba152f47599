package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.LayoutBinding;
import com.galrifen.padometer.R;

/**
 * View binding of fragment_bmi.xml (written by hand in the generated shape; the fields keep the
 * one-letter names BMIFragment reads).
 */
public final class FragmentBmiBinding implements LayoutBinding {
    @NonNull private final LinearLayout rootView;
    /** Back. */
    @NonNull public final TextView b;
    /** Calculate. */
    @NonNull public final Button c;
    /** Height unit toggles: cm, ft / in. */
    @NonNull public final TextView d;
    @NonNull public final TextView e;
    /** Height (cm or feet). */
    @NonNull public final EditText f;
    /** Inches, shown with ft / in. */
    @NonNull public final EditText g;
    /** Weight unit toggles: kg, lb. */
    @NonNull public final TextView h;
    @NonNull public final TextView i;
    /** Weight. */
    @NonNull public final EditText j;

    private FragmentBmiBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.b = rootView.findViewById(R.id.bmiBack);
        this.c = rootView.findViewById(R.id.bmiCalculate);
        this.d = rootView.findViewById(R.id.bmiHeightCm);
        this.e = rootView.findViewById(R.id.bmiHeightFtIn);
        this.f = rootView.findViewById(R.id.bmiHeight);
        this.g = rootView.findViewById(R.id.bmiInches);
        this.h = rootView.findViewById(R.id.bmiWeightKg);
        this.i = rootView.findViewById(R.id.bmiWeightLb);
        this.j = rootView.findViewById(R.id.bmiWeight);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBmiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBmiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bmi, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentBmiBinding bind(@NonNull View rootView) {
        return new FragmentBmiBinding((LinearLayout) rootView);
    }
}
