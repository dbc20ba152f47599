/*
 * Gives typed access to the views of fragment_bmi. inflate builds the tree and attaches it on
 * request, bind casts the root, and the constructor looks up nine views by id. The lookups are not
 * checked, so each id must exist in the layout for its field to be non-null.
 */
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
 * View binding of fragment_bmi.xml (written by hand in the generated shape).
 */
public final class FragmentBmiBinding implements LayoutBinding {
    @NonNull private final LinearLayout rootView;
    /** Back. */
    @NonNull public final TextView bmiBack;
    /** Calculate. */
    @NonNull public final Button bmiCalculate;
    /** Height unit toggles: cm, ft / in. */
    @NonNull public final TextView bmiHeightCm;
    @NonNull public final TextView bmiHeightFtIn;
    /** Height (cm or feet). */
    @NonNull public final EditText bmiHeight;
    /** Inches, shown with ft / in. */
    @NonNull public final EditText bmiInches;
    /** Weight unit toggles: kg, lb. */
    @NonNull public final TextView bmiWeightKg;
    @NonNull public final TextView bmiWeightLb;
    /** Weight. */
    @NonNull public final EditText bmiWeight;

    /**
     * Does every lookup itself, so bind only casts and delegates; findViewById checks the root and
     * all its descendants for each id.
     */
    private FragmentBmiBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.bmiBack = rootView.findViewById(R.id.bmiBack);
        this.bmiCalculate = rootView.findViewById(R.id.bmiCalculate);
        this.bmiHeightCm = rootView.findViewById(R.id.bmiHeightCm);
        this.bmiHeightFtIn = rootView.findViewById(R.id.bmiHeightFtIn);
        this.bmiHeight = rootView.findViewById(R.id.bmiHeight);
        this.bmiInches = rootView.findViewById(R.id.bmiInches);
        this.bmiWeightKg = rootView.findViewById(R.id.bmiWeightKg);
        this.bmiWeightLb = rootView.findViewById(R.id.bmiWeightLb);
        this.bmiWeight = rootView.findViewById(R.id.bmiWeight);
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
        // Inflates detached and then calls addView by hand, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_bmi, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentBmiBinding bind(@NonNull View rootView) {
        // A root of any type other than LinearLayout throws ClassCastException here.
        return new FragmentBmiBinding((LinearLayout) rootView);
    }
}
