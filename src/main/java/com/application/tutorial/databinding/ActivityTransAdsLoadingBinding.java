/*
 * Wraps the inflated activity_trans_ads_loading layout so an activity can hand its root to
 * setContentView. It holds no child views, only that root.
 */
package com.application.tutorial.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.application.tutorial.R;

/** View binding of activity_trans_ads_loading. */
public final class ActivityTransAdsLoadingBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ActivityTransAdsLoadingBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityTransAdsLoadingBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a container. The cast below
        // needs the layout's root element to be a ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_trans_ads_loading, null, false);
        return new ActivityTransAdsLoadingBinding((ConstraintLayout) root);
    }
}
