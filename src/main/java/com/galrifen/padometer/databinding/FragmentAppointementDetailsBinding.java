/*
 * Holds typed references into fragment_appointement_details. inflate builds the tree and attaches
 * it only on request, and bind looks up four views by id and passes them with the root to the
 * private constructor. Results are stored without a null check, so the layout must supply each id.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import binding.LayoutBinding;
import com.galrifen.padometer.R;

/** View binding of fragment_appointement_details.xml. */
public final class FragmentAppointementDetailsBinding implements LayoutBinding {
    /**
     * Returned by getRoot; the cast in bind requires a LinearLayout root.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView tvDescription;
    @NonNull public final TextView tvDelete;
    @NonNull public final Button fabEdit;

    /**
     * Called only from bind, which has already resolved every argument.
     */
    private FragmentAppointementDetailsBinding(@NonNull LinearLayout rootView,
            @NonNull Toolbar toolbar, @NonNull TextView tvDescription, @NonNull TextView tvDelete,
            @NonNull Button fabEdit) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tvDescription = tvDescription;
        this.tvDelete = tvDelete;
        this.fabEdit = fabEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAppointementDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAppointementDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater call does not attach; addView below does, and it needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_appointement_details, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentAppointementDetailsBinding bind(@NonNull View rootView) {
        // findViewById's generic result is cast to each parameter's type, so a view of another
        // class under one of these ids throws ClassCastException.
        return new FragmentAppointementDetailsBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.tvDescription),
                rootView.findViewById(R.id.tvDelete),
                rootView.findViewById(R.id.fabEdit));
    }
}
