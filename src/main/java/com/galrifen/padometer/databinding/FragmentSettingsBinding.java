package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrifen.padometer.R;
import com.google.android.material.appbar.MaterialToolbar;

/** View binding for layout/fragment_settings.xml, written by hand in the shape the view-binding generator gives. */
public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView aboutUsBtn;

    @NonNull
    public final TextView feedBackBtn;

    @NonNull
    public final TextView languageBtn;

    @NonNull
    public final TextView moreAppsBtn;

    @NonNull
    public final LinearLayout profileLayout;

    @NonNull
    public final TextView ratingBtn;

    @NonNull
    public final TextView removeAdsTv;

    @NonNull
    public final TextView shareBtn;

    @NonNull
    public final MaterialToolbar toolbar;

    private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutUsBtn, @NonNull TextView feedBackBtn, @NonNull TextView languageBtn, @NonNull TextView moreAppsBtn, @NonNull LinearLayout profileLayout, @NonNull TextView ratingBtn, @NonNull TextView removeAdsTv, @NonNull TextView shareBtn, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.aboutUsBtn = aboutUsBtn;
        this.feedBackBtn = feedBackBtn;
        this.languageBtn = languageBtn;
        this.moreAppsBtn = moreAppsBtn;
        this.profileLayout = profileLayout;
        this.ratingBtn = ratingBtn;
        this.removeAdsTv = removeAdsTv;
        this.shareBtn = shareBtn;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.aboutUsBtn;
        TextView aboutUsBtn = ViewBindings.findChildViewById(rootView, id);
        if (aboutUsBtn == null) {
            break missingId;
        }
        id = R.id.feedBackBtn;
        TextView feedBackBtn = ViewBindings.findChildViewById(rootView, id);
        if (feedBackBtn == null) {
            break missingId;
        }
        id = R.id.languageBtn;
        TextView languageBtn = ViewBindings.findChildViewById(rootView, id);
        if (languageBtn == null) {
            break missingId;
        }
        id = R.id.moreAppsBtn;
        TextView moreAppsBtn = ViewBindings.findChildViewById(rootView, id);
        if (moreAppsBtn == null) {
            break missingId;
        }
        id = R.id.profileLayout;
        LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
        if (profileLayout == null) {
            break missingId;
        }
        id = R.id.ratingBtn;
        TextView ratingBtn = ViewBindings.findChildViewById(rootView, id);
        if (ratingBtn == null) {
            break missingId;
        }
        id = R.id.removeAdsTv;
        TextView removeAdsTv = ViewBindings.findChildViewById(rootView, id);
        if (removeAdsTv == null) {
            break missingId;
        }
        id = R.id.shareBtn;
        TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
        if (shareBtn == null) {
            break missingId;
        }
        id = R.id.toolbar;
        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            break missingId;
        }
            return new FragmentSettingsBinding((LinearLayout) rootView, aboutUsBtn, feedBackBtn, languageBtn, moreAppsBtn, profileLayout, ratingBtn, removeAdsTv, shareBtn, toolbar);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
