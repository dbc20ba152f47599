/*
 * Wraps the splash screen's inflated layout in typed fields: inflate builds the tree from
 * R.layout.activity_splash and attaches it only on request, then bind fills the seven view fields
 * by id through the private constructor.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.galrifen.padometer.R;

/** View binding of activity_splash.xml. */
public final class ActivitySplashBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the view it is given, so that view must be a FrameLayout.
     */
    @NonNull private final FrameLayout rootView;
    /** Start. */
    @NonNull public final Button button;
    /** The launch-ad area. */
    @NonNull public final FrameLayout layout;
    /** The privacy checkbox and Start. */
    @NonNull public final LinearLayout layout1;
    /** Progress shown with the launch-ad area. */
    @NonNull public final ProgressBar view1;
    /** The privacy text. */
    @NonNull public final TextView view3;
    /** The launch ad's container. */
    @NonNull public final LinearLayoutCompat compat;
    @NonNull public final CheckBox privacyBox;

    /**
     * Only bind calls this; each argument is stored as received, with no null check.
     */
    private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull Button button, @NonNull FrameLayout layout,
            @NonNull LinearLayout layout1, @NonNull ProgressBar view1, @NonNull TextView view3,
            @NonNull LinearLayoutCompat compat, @NonNull CheckBox privacyBox) {
        this.rootView = rootView;
        this.button = button;
        this.layout = layout;
        this.layout1 = layout1;
        this.view1 = view1;
        this.view3 = view3;
        this.compat = compat;
        this.privacyBox = privacyBox;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The literal false leaves attaching to the explicit addView, while a given parent still
        // supplies layout parameters; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // Each generic findViewById result is cast to its constructor parameter's type, so a view
        // of the wrong class throws ClassCastException. An absent id passes null through
        // unchecked, so the layout must define all seven ids for the fields to be non-null.
        return new ActivitySplashBinding((FrameLayout) rootView, rootView.findViewById(R.id.button),
                rootView.findViewById(R.id.layout), rootView.findViewById(R.id.layout1),
                rootView.findViewById(R.id.view1), rootView.findViewById(R.id.view3),
                rootView.findViewById(R.id.compat), rootView.findViewById(R.id.privacyBox));
    }
}
