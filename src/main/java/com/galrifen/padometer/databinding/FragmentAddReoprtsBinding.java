/*
 * Wraps fragment_add_reoprts in typed fields. inflate builds the tree and attaches it if asked,
 * bind casts the root to FrameLayout, and the constructor resolves the toolbar, a text view, the
 * list and the floating button by id. No lookup result is checked for null.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import binding.LayoutBinding;
import com.galrifen.padometer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/** View binding of fragment_add_reoprts.xml (written by hand in the generated shape). */
public final class FragmentAddReoprtsBinding implements LayoutBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final MaterialToolbar toolbar;
    @NonNull public final TextView tvType;
    @NonNull public final RecyclerView rvReports;
    @NonNull public final ExtendedFloatingActionButton fabAdd;

    /**
     * The lookups run here, so bind only has to supply a correctly typed root.
     */
    private FragmentAddReoprtsBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.tvType = rootView.findViewById(R.id.tvType);
        this.rvReports = rootView.findViewById(R.id.rvReports);
        this.fabAdd = rootView.findViewById(R.id.fabAdd);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddReoprtsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddReoprtsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout parameters here; the next line does the attaching
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_add_reoprts, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentAddReoprtsBinding bind(@NonNull View rootView) {
        // A root that is not a FrameLayout throws ClassCastException here.
        return new FragmentAddReoprtsBinding((FrameLayout) rootView);
    }
}
