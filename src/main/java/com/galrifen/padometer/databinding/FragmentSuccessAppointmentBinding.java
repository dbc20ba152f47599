/*
 * Binds a LinearLayout layout that holds five TextViews and two Buttons. inflate creates the tree
 * and passes it to bind. bind looks up each child with findViewById and passes the results, in
 * order, to the private constructor, which only stores them. No lookup result is checked before it
 * is stored.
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
import binding.LayoutBinding;
import com.galrifen.padometer.R;

/** View binding of fragment_success_appointment.xml. */
public final class FragmentSuccessAppointmentBinding implements LayoutBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView tvDoctorName;
    @NonNull public final TextView tvDoctorDesignation;
    @NonNull public final TextView tvClinicName;
    @NonNull public final TextView tvPhoneNo;
    @NonNull public final TextView tvTimeSlot;
    @NonNull public final Button button1;
    @NonNull public final Button button2;

    /**
     * Every parameter is stored as received. The constructor does no searching of its own, so the
     * fields hold exactly what bind passes in, in this parameter order.
     */
    private FragmentSuccessAppointmentBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvDoctorName, @NonNull TextView tvDoctorDesignation,
            @NonNull TextView tvClinicName, @NonNull TextView tvPhoneNo,
            @NonNull TextView tvTimeSlot, @NonNull Button button1, @NonNull Button button2) {
        this.rootView = rootView;
        this.tvDoctorName = tvDoctorName;
        this.tvDoctorDesignation = tvDoctorDesignation;
        this.tvClinicName = tvClinicName;
        this.tvPhoneNo = tvPhoneNo;
        this.tvTimeSlot = tvTimeSlot;
        this.button1 = button1;
        this.button2 = button2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSuccessAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSuccessAppointmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only for layout params. The root is then added manually when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_success_appointment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentSuccessAppointmentBinding bind(@NonNull View rootView) {
        // The arguments are matched to constructor parameters by position. Since five parameters
        // are TextViews and two are Buttons, swapping two lookups of the same type still compiles
        // but fills the wrong field. findViewById's generic type follows each parameter, and the
        // root must be a LinearLayout for the cast to succeed.
        return new FragmentSuccessAppointmentBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.tvDoctorName),
                rootView.findViewById(R.id.tvDoctorDesignation),
                rootView.findViewById(R.id.tvClinicName),
                rootView.findViewById(R.id.tvPhoneNo),
                rootView.findViewById(R.id.tvTimeSlot),
                rootView.findViewById(R.id.button1),
                rootView.findViewById(R.id.button2));
    }
}
