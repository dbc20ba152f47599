package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrifen.padometer.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;

/** View binding for layout/fragment_home.xml, written by hand in the shape the view-binding generator gives. */
public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialCardView cardAppointments;

    @NonNull
    public final MaterialCardView cardBmi;

    @NonNull
    public final MaterialCardView cardMedicines;

    @NonNull
    public final MaterialCardView cardReports;

    @NonNull
    public final ExtendedFloatingActionButton fabAddReminder;

    @NonNull
    public final RecyclerView notificationList;

    @NonNull
    public final AppCompatImageView premiumAnimation;

    @NonNull
    public final ShapeableImageView profileImage;

    @NonNull
    public final TextView textViewAll;

    private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView cardAppointments, @NonNull MaterialCardView cardBmi, @NonNull MaterialCardView cardMedicines, @NonNull MaterialCardView cardReports, @NonNull ExtendedFloatingActionButton fabAddReminder, @NonNull RecyclerView notificationList, @NonNull AppCompatImageView premiumAnimation, @NonNull ShapeableImageView profileImage, @NonNull TextView textViewAll) {
        this.rootView = rootView;
        this.cardAppointments = cardAppointments;
        this.cardBmi = cardBmi;
        this.cardMedicines = cardMedicines;
        this.cardReports = cardReports;
        this.fabAddReminder = fabAddReminder;
        this.notificationList = notificationList;
        this.premiumAnimation = premiumAnimation;
        this.profileImage = profileImage;
        this.textViewAll = textViewAll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.cardAppointments;
        MaterialCardView cardAppointments = ViewBindings.findChildViewById(rootView, id);
        if (cardAppointments == null) {
            break missingId;
        }
        id = R.id.cardBmi;
        MaterialCardView cardBmi = ViewBindings.findChildViewById(rootView, id);
        if (cardBmi == null) {
            break missingId;
        }
        id = R.id.cardMedicines;
        MaterialCardView cardMedicines = ViewBindings.findChildViewById(rootView, id);
        if (cardMedicines == null) {
            break missingId;
        }
        id = R.id.cardReports;
        MaterialCardView cardReports = ViewBindings.findChildViewById(rootView, id);
        if (cardReports == null) {
            break missingId;
        }
        id = R.id.fabAddReminder;
        ExtendedFloatingActionButton fabAddReminder = ViewBindings.findChildViewById(rootView, id);
        if (fabAddReminder == null) {
            break missingId;
        }
        id = R.id.notificationList;
        RecyclerView notificationList = ViewBindings.findChildViewById(rootView, id);
        if (notificationList == null) {
            break missingId;
        }
        id = R.id.premiumAnimation;
        AppCompatImageView premiumAnimation = ViewBindings.findChildViewById(rootView, id);
        if (premiumAnimation == null) {
            break missingId;
        }
        id = R.id.profileImage;
        ShapeableImageView profileImage = ViewBindings.findChildViewById(rootView, id);
        if (profileImage == null) {
            break missingId;
        }
        id = R.id.textViewAll;
        TextView textViewAll = ViewBindings.findChildViewById(rootView, id);
        if (textViewAll == null) {
            break missingId;
        }
            return new FragmentHomeBinding((LinearLayout) rootView, cardAppointments, cardBmi, cardMedicines, cardReports, fabAddReminder, notificationList, premiumAnimation, profileImage, textViewAll);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
