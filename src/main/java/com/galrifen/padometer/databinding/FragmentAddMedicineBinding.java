/*
 * Binds the views of fragment_add_medicine. inflate creates the tree, attaches it only when asked,
 * and passes the root straight to the constructor, which casts it and looks up ten child views by
 * id. There is no bind method, so a binding can come only from a fresh inflation and never from a
 * view inflated elsewhere. Lookups are unchecked, so an id the layout lacks leaves that field
 * null.
 */
package com.galrifen.padometer.databinding;

import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.LayoutBinding;

import com.galrifen.padometer.R;

/** View binding of fragment_add_medicine.xml (the day list of doses). */
public final class FragmentAddMedicineBinding implements LayoutBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final MaterialToolbar toolbar;
    @NonNull public final TextView todayText;
    @NonNull public final Button previousButton;
    @NonNull public final TextView selectedDateText;
    @NonNull public final Button nextButton;
    @NonNull public final HorizontalScrollView weekContainer;
    @NonNull public final LinearLayout weekDaysLayout;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView emptyView;
    @NonNull public final MaterialButton addButton;

    /**
     * Takes an untyped View and does the cast and every lookup itself, so construction and binding
     * are one step; a root that is not a LinearLayout throws ClassCastException before any lookup.
     */
    private FragmentAddMedicineBinding(@NonNull View rootView) {
        this.rootView = (LinearLayout) rootView;
        // Each assignment casts findViewById's generic result to the field's type; the lookups are
        // independent, so their order does not change the result.
        toolbar = rootView.findViewById(R.id.toolbar);
        todayText = rootView.findViewById(R.id.todayText);
        previousButton = rootView.findViewById(R.id.previousButton);
        selectedDateText = rootView.findViewById(R.id.selectedDateText);
        nextButton = rootView.findViewById(R.id.nextButton);
        weekContainer = rootView.findViewById(R.id.weekContainer);
        weekDaysLayout = rootView.findViewById(R.id.weekDaysLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        addButton = rootView.findViewById(R.id.addButton);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddMedicineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddMedicineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation stays detached and attaching is done by hand, so attachToParent true requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_add_medicine, parent, false);
        if (attachToParent) parent.addView(root);
        // Goes to the constructor directly, since there is no separate bind step.
        return new FragmentAddMedicineBinding(root);
    }
}
