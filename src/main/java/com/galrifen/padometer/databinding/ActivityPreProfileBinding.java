/*
 * Inflates the pre-profile layout and holds its root and eight child views: the ad banner
 * container, the two add cards with their images, and the cancel, skip and create-profile
 * controls. Every inflate path ends in bind, which looks the views up in a fixed order and throws
 * on the first one missing, so each public field is set whenever a binding exists.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrifen.padometer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** View binding for layout/activity_pre_profile.xml, written by hand in the shape the view-binding generator gives. */
public final class ActivityPreProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout adBanner;

    @NonNull
    public final AppCompatImageView btnAddDeviceFamily;

    @NonNull
    public final MaterialCardView btnAddDeviceFamilyCard;

    @NonNull
    public final AppCompatImageView btnAddMe;

    @NonNull
    public final AppCompatTextView btnCancel;

    @NonNull
    public final MaterialButton btnCreateProfile;

    @NonNull
    public final AppCompatTextView btnSkip;

    @NonNull
    public final MaterialCardView mcAddMeCard;

    /**
     * Private: only bind builds a binding, after all eight lookups succeed.
     */
    private ActivityPreProfileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adBanner, @NonNull AppCompatImageView btnAddDeviceFamily, @NonNull MaterialCardView btnAddDeviceFamilyCard, @NonNull AppCompatImageView btnAddMe, @NonNull AppCompatTextView btnCancel, @NonNull MaterialButton btnCreateProfile, @NonNull AppCompatTextView btnSkip, @NonNull MaterialCardView mcAddMeCard) {
        this.rootView = rootView;
        this.adBanner = adBanner;
        this.btnAddDeviceFamily = btnAddDeviceFamily;
        this.btnAddDeviceFamilyCard = btnAddDeviceFamilyCard;
        this.btnAddMe = btnAddMe;
        this.btnCancel = btnCancel;
        this.btnCreateProfile = btnCreateProfile;
        this.btnSkip = btnSkip;
        this.mcAddMeCard = mcAddMeCard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. Passing false keeps inflate from attaching,
        // so attachment happens once below, and parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_pre_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPreProfileBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a break jumps past the return to the error path, with id already set to
        // the view that was not found.
        missingId: {
        // Lookups run in field order, and if several views are absent only the first is reported;
        // for example, a missing btnSkip is named before a missing mcAddMeCard.
        id = R.id.adBanner;
        LinearLayout adBanner = ViewBindings.findChildViewById(rootView, id);
        if (adBanner == null) {
            break missingId;
        }
        id = R.id.btnAddDeviceFamily;
        AppCompatImageView btnAddDeviceFamily = ViewBindings.findChildViewById(rootView, id);
        if (btnAddDeviceFamily == null) {
            break missingId;
        }
        id = R.id.btnAddDeviceFamilyCard;
        MaterialCardView btnAddDeviceFamilyCard = ViewBindings.findChildViewById(rootView, id);
        if (btnAddDeviceFamilyCard == null) {
            break missingId;
        }
        id = R.id.btnAddMe;
        AppCompatImageView btnAddMe = ViewBindings.findChildViewById(rootView, id);
        if (btnAddMe == null) {
            break missingId;
        }
        id = R.id.btnCancel;
        AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel == null) {
            break missingId;
        }
        id = R.id.btnCreateProfile;
        MaterialButton btnCreateProfile = ViewBindings.findChildViewById(rootView, id);
        if (btnCreateProfile == null) {
            break missingId;
        }
        id = R.id.btnSkip;
        AppCompatTextView btnSkip = ViewBindings.findChildViewById(rootView, id);
        if (btnSkip == null) {
            break missingId;
        }
        // The last required view; once it is found, the block falls through to the return.
        id = R.id.mcAddMeCard;
        MaterialCardView mcAddMeCard = ViewBindings.findChildViewById(rootView, id);
        if (mcAddMeCard == null) {
            break missingId;
        }
            // Reached only when all eight views were found. The root cast needs the layout's root
            // element to be a LinearLayout.
            return new ActivityPreProfileBinding((LinearLayout) rootView, adBanner, btnAddDeviceFamily, btnAddDeviceFamilyCard, btnAddMe, btnCancel, btnCreateProfile, btnSkip, mcAddMeCard);
        }
        // Resolves the missing view's id to its resource name, so the exception says which view
        // the layout lacks.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
