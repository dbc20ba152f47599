/*
 * Gives typed access to the views of fragment_bmi_result. inflate builds the tree and attaches it
 * if asked, bind casts the root to LinearLayout, and the constructor looks up eight views by id.
 * No lookup result is checked, so an id the layout lacks leaves its field null.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.LayoutBinding;
import com.galrifen.padometer.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * View binding of fragment_bmi_result.xml (written by hand in the generated shape).
 */
public final class FragmentBmiResultBinding implements LayoutBinding {
    @NonNull private final LinearLayout rootView;
    /** Advice. */
    @NonNull public final TextView bmiResultAdvice;
    /** Body image. */
    @NonNull public final ImageView bmiResultImage;
    /** BMI value, large and under the scale. */
    @NonNull public final TextView bmiResultValue;
    @NonNull public final TextView bmiResultScale;
    /** Tips. */
    @NonNull public final TextView bmiResultTips;
    /** Category. */
    @NonNull public final TextView bmiResultCategory;
    @NonNull public final ProgressBar bmiResultProgress;
    @NonNull public final MaterialToolbar bmiResultToolbar;

    /**
     * All lookups run here; each findViewById result is cast to its field's declared type, so a
     * view of another class under that id throws ClassCastException.
     */
    private FragmentBmiResultBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.bmiResultAdvice = rootView.findViewById(R.id.bmiResultAdvice);
        this.bmiResultImage = rootView.findViewById(R.id.bmiResultImage);
        this.bmiResultValue = rootView.findViewById(R.id.bmiResultValue);
        this.bmiResultScale = rootView.findViewById(R.id.bmiResultScale);
        this.bmiResultTips = rootView.findViewById(R.id.bmiResultTips);
        this.bmiResultCategory = rootView.findViewById(R.id.bmiResultCategory);
        this.bmiResultProgress = rootView.findViewById(R.id.bmiResultProgress);
        this.bmiResultToolbar = rootView.findViewById(R.id.bmiResultToolbar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBmiResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBmiResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout parameters here; attaching is done by hand and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_bmi_result, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentBmiResultBinding bind(@NonNull View rootView) {
        // Requires a LinearLayout root; any other type throws ClassCastException.
        return new FragmentBmiResultBinding((LinearLayout) rootView);
    }
}
