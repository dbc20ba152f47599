/*
 * Binds the medicine schedule form: a ScrollView root holding a name EditText, four type icons,
 * start and end date texts, two ChipGroups, seven day Chips, a LinearLayout for time rows and two
 * buttons. inflate is the only public way to get an instance; it creates the tree and passes the
 * root to the private constructor. The constructor casts the root and looks up all twenty children
 * once, and the fields keep those references.
 */
package com.galrifen.padometer.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.LayoutBinding;

import com.galrifen.padometer.R;

/** View binding of fragment_schedule_medicine.xml (the medicine schedule form). */
public final class FragmentScheduleMedicineBinding implements LayoutBinding {
    @NonNull private final ScrollView rootView;
    @NonNull public final Button backButton;
    @NonNull public final EditText medicineNameInput;
    @NonNull public final AppCompatImageView pillsIcon;
    @NonNull public final AppCompatImageView dropsIcon;
    @NonNull public final AppCompatImageView syrupIcon;
    @NonNull public final AppCompatImageView injectionIcon;
    @NonNull public final TextView startDateText;
    @NonNull public final TextView endDateText;
    @NonNull public final ChipGroup frequencyGroup;
    @NonNull public final ChipGroup dayOfWeekChips;
    /**
     * The seven day chips have their own fields, separate from dayOfWeekChips, so code can reach
     * each chip directly without asking the group for its children.
     */
    @NonNull public final Chip dayChip1;
    @NonNull public final Chip dayChip2;
    @NonNull public final Chip dayChip3;
    @NonNull public final Chip dayChip4;
    @NonNull public final Chip dayChip5;
    @NonNull public final Chip dayChip6;
    @NonNull public final Chip dayChip7;
    @NonNull public final LinearLayout timeViewsContainer;
    @NonNull public final Button addTimeButton;
    @NonNull public final MaterialButton saveButton;

    /**
     * A root that is not a ScrollView throws ClassCastException at this cast. A ScrollView has at
     * most one direct child, but findViewById descends through it and any nesting inside, so each
     * form control is found from the root. Each lookup is independent of the others, so reordering
     * these lines changes nothing.
     */
    private FragmentScheduleMedicineBinding(@NonNull View rootView) {
        this.rootView = (ScrollView) rootView;
        backButton = rootView.findViewById(R.id.backButton);
        medicineNameInput = rootView.findViewById(R.id.medicineNameInput);
        pillsIcon = rootView.findViewById(R.id.pillsIcon);
        dropsIcon = rootView.findViewById(R.id.dropsIcon);
        syrupIcon = rootView.findViewById(R.id.syrupIcon);
        injectionIcon = rootView.findViewById(R.id.injectionIcon);
        startDateText = rootView.findViewById(R.id.startDateText);
        endDateText = rootView.findViewById(R.id.endDateText);
        frequencyGroup = rootView.findViewById(R.id.frequencyGroup);
        dayOfWeekChips = rootView.findViewById(R.id.dayOfWeekChips);
        dayChip1 = rootView.findViewById(R.id.dayChip1);
        dayChip2 = rootView.findViewById(R.id.dayChip2);
        dayChip3 = rootView.findViewById(R.id.dayChip3);
        dayChip4 = rootView.findViewById(R.id.dayChip4);
        dayChip5 = rootView.findViewById(R.id.dayChip5);
        dayChip6 = rootView.findViewById(R.id.dayChip6);
        dayChip7 = rootView.findViewById(R.id.dayChip7);
        timeViewsContainer = rootView.findViewById(R.id.timeViewsContainer);
        addTimeButton = rootView.findViewById(R.id.addTimeButton);
        saveButton = rootView.findViewById(R.id.saveButton);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScheduleMedicineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScheduleMedicineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still gives the root layout params from parent; the
        // addView call that follows needs parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_schedule_medicine, parent, false);
        if (attachToParent) parent.addView(root);
        // Without a bind method, only roots inflated here from R.layout.fragment_schedule_medicine
        // can become bindings.
        return new FragmentScheduleMedicineBinding(root);
    }
}
