/*
 * Binds a LinearLayout layout that holds a nested LinearLayout and two Buttons. Each inflate
 * overload creates the tree from R.layout.fragment_success and passes it to bind. bind casts the
 * root and calls the private constructor, which looks up the three children once.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.LayoutBinding;
import com.galrifen.padometer.R;

/** View binding of fragment_success.xml (written by hand in the generated shape). */
public final class FragmentSuccessBinding implements LayoutBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final LinearLayout adsHolder;
    @NonNull public final Button btnViewReport;
    @NonNull public final Button btnGoToDash;

    /**
     * Each findViewById searches the whole tree below the root. The three lookups do not depend on
     * each other, and every reference is fixed once it is set.
     */
    private FragmentSuccessBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.adsHolder = rootView.findViewById(R.id.adsHolder);
        this.btnViewReport = rootView.findViewById(R.id.btnViewReport);
        this.btnGoToDash = rootView.findViewById(R.id.btnGoToDash);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends layout params during inflation; when attachToParent is true it must be
        // non-null, because the root is then added to it here.
        View root = inflater.inflate(R.layout.fragment_success, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentSuccessBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the root is not a LinearLayout.
        return new FragmentSuccessBinding((LinearLayout) rootView);
    }
}
