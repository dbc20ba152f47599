package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galrifen.padometer.R;

/** View binding for layout/fragment_dashboard.xml, written by hand in the shape the view-binding generator gives. */
public final class FragmentDashboardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FragmentContainerView navHostHomeDashboard;

    private FragmentDashboardBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView navHostHomeDashboard) {
        this.rootView = rootView;
        this.navHostHomeDashboard = navHostHomeDashboard;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDashboardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.navHostHomeDashboard;
        FragmentContainerView navHostHomeDashboard = ViewBindings.findChildViewById(rootView, id);
        if (navHostHomeDashboard == null) {
            break missingId;
        }
            return new FragmentDashboardBinding((FrameLayout) rootView, navHostHomeDashboard);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
