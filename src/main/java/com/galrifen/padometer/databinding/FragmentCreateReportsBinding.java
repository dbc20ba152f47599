/*
 * Gives typed access to the views of fragment_create_reports. inflate builds the tree and attaches
 * it only on request, bind casts the root to LinearLayout, and the constructor resolves seventeen
 * views by id. The five chips get fields of their own beside chipGroup, so callers reach each chip
 * directly. No lookup result is checked, so each id must be present in the layout.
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
import androidx.recyclerview.widget.RecyclerView;
import binding.LayoutBinding;
import com.galrifen.padometer.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/** View binding of fragment_create_reports.xml (written by hand in the generated shape). */
public final class FragmentCreateReportsBinding implements LayoutBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView ivBack;
    @NonNull public final TextView tvError;
    @NonNull public final EditText etTitle;
    @NonNull public final ChipGroup chipGroup;
    @NonNull public final Chip chipPrescription;
    @NonNull public final Chip chipLabReport;
    @NonNull public final Chip chipMri;
    @NonNull public final Chip chipScan;
    @NonNull public final Chip chipOther;
    @NonNull public final TextView tvDate;
    @NonNull public final EditText etDoctor;
    @NonNull public final EditText etNotes;
    @NonNull public final LinearLayout containerUpload;
    @NonNull public final Button btnAttach;
    @NonNull public final RecyclerView rvSelectedFiles;
    @NonNull public final Button btnAddMore;
    @NonNull public final Button btnSave;

    /**
     * findViewById searches the whole tree under the root, so every view resolves from the root
     * wherever it sits in the hierarchy; each result is cast to its field's type, so a view of
     * another class under an id throws ClassCastException.
     */
    private FragmentCreateReportsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.ivBack = rootView.findViewById(R.id.ivBack);
        this.tvError = rootView.findViewById(R.id.tvError);
        this.etTitle = rootView.findViewById(R.id.etTitle);
        // The group and its chips are looked up separately, so each chip field is found whether or
        // not chipGroup is.
        this.chipGroup = rootView.findViewById(R.id.chipGroup);
        this.chipPrescription = rootView.findViewById(R.id.chipPrescription);
        this.chipLabReport = rootView.findViewById(R.id.chipLabReport);
        this.chipMri = rootView.findViewById(R.id.chipMri);
        this.chipScan = rootView.findViewById(R.id.chipScan);
        this.chipOther = rootView.findViewById(R.id.chipOther);
        this.tvDate = rootView.findViewById(R.id.tvDate);
        this.etDoctor = rootView.findViewById(R.id.etDoctor);
        this.etNotes = rootView.findViewById(R.id.etNotes);
        this.containerUpload = rootView.findViewById(R.id.containerUpload);
        this.btnAttach = rootView.findViewById(R.id.btnAttach);
        this.rvSelectedFiles = rootView.findViewById(R.id.rvSelectedFiles);
        this.btnAddMore = rootView.findViewById(R.id.btnAddMore);
        this.btnSave = rootView.findViewById(R.id.btnSave);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreateReportsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_create_reports, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentCreateReportsBinding bind(@NonNull View rootView) {
        // A root of any type other than LinearLayout throws ClassCastException here.
        return new FragmentCreateReportsBinding((LinearLayout) rootView);
    }
}
