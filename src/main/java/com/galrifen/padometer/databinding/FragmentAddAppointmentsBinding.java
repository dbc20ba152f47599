/*
 * Holds typed references into fragment_add_appointments. inflate creates the tree and attaches it
 * if asked, and bind resolves a toolbar, a list and a button by id and stores them with the root.
 * No lookup is checked, so a missing id leaves its field null.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import binding.LayoutBinding;
import com.galrifen.padometer.R;

/** View binding of fragment_add_appointments.xml. */
public final class FragmentAddAppointmentsBinding implements LayoutBinding {
    /**
     * getRoot returns this root to meet the LayoutBinding contract; bind requires it to be a
     * LinearLayout.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final Button addButton;

    private FragmentAddAppointmentsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
            @NonNull RecyclerView recyclerView, @NonNull Button addButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.addButton = addButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddAppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddAppointmentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand, so attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_add_appointments, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentAddAppointmentsBinding bind(@NonNull View rootView) {
        // All three ids are resolved in one expression; findViewById's generic result is cast to
        // each parameter's type, so a view of a mismatched class fails here with
        // ClassCastException.
        return new FragmentAddAppointmentsBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.recyclerView),
                rootView.findViewById(R.id.addButton));
    }
}
