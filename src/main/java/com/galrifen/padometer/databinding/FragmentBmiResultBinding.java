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
 * View binding of fragment_bmi_result.xml (written by hand in the generated shape; the fields keep
 * the one-letter names BMIResultFragment reads).
 */
public final class FragmentBmiResultBinding implements LayoutBinding {
    @NonNull private final LinearLayout rootView;
    /** Advice. */
    @NonNull public final TextView b;
    /** Body image. */
    @NonNull public final ImageView c;
    /** BMI value, large and under the scale. */
    @NonNull public final TextView d;
    @NonNull public final TextView e;
    /** Tips. */
    @NonNull public final TextView f;
    /** Category. */
    @NonNull public final TextView g;
    @NonNull public final ProgressBar h;
    @NonNull public final MaterialToolbar i;

    private FragmentBmiResultBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.b = rootView.findViewById(R.id.bmiResultAdvice);
        this.c = rootView.findViewById(R.id.bmiResultImage);
        this.d = rootView.findViewById(R.id.bmiResultValue);
        this.e = rootView.findViewById(R.id.bmiResultScale);
        this.f = rootView.findViewById(R.id.bmiResultTips);
        this.g = rootView.findViewById(R.id.bmiResultCategory);
        this.h = rootView.findViewById(R.id.bmiResultProgress);
        this.i = rootView.findViewById(R.id.bmiResultToolbar);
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
        View root = inflater.inflate(R.layout.fragment_bmi_result, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentBmiResultBinding bind(@NonNull View rootView) {
        return new FragmentBmiResultBinding((LinearLayout) rootView);
    }
}
