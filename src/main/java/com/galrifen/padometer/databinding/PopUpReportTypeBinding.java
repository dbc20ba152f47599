/*
 * Binds a LinearLayout layout with five TextViews. It implements androidx.viewbinding.ViewBinding,
 * so getRoot is available through that interface with the narrower LinearLayout return type. Each
 * inflate overload creates the tree and passes it to bind, which casts the root and calls the
 * private constructor; the constructor looks up each TextView once.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.galrifen.padometer.R;

/** View binding of pop_up_report_type.xml (written by hand in the generated shape). */
public final class PopUpReportTypeBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView tvEmpty;
    @NonNull public final TextView tvBlood;
    @NonNull public final TextView tvBp;
    @NonNull public final TextView tvScan;
    @NonNull public final TextView tvHr;

    /**
     * Each findViewById call searches below the root once. The five results are stored in fields
     * and are not refreshed if the tree changes later.
     */
    private PopUpReportTypeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.tvEmpty = rootView.findViewById(R.id.tvEmpty);
        this.tvBlood = rootView.findViewById(R.id.tvBlood);
        this.tvBp = rootView.findViewById(R.id.tvBp);
        this.tvScan = rootView.findViewById(R.id.tvScan);
        this.tvHr = rootView.findViewById(R.id.tvHr);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpReportTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpReportTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params during inflation. Because the root is added to parent by
        // hand only when attachToParent is true, parent must then be non-null.
        View root = inflater.inflate(R.layout.pop_up_report_type, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static PopUpReportTypeBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new PopUpReportTypeBinding((LinearLayout) rootView);
    }
}
