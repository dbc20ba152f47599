/*
 * Inflates the main screen layout and holds its root plus the pager, the ad banner container and
 * the bottom navigation, all found once at bind time. Both inflate overloads end in bind, which
 * fails at once if any of the three views is absent, so a caller never sees a null field.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.galrifen.padometer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** View binding for layout/activity_main.xml, written by hand in the shape the view-binding generator gives. */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewPager2 viewpager;

    @NonNull
    public final LinearLayout adBanner;

    @NonNull
    public final BottomNavigationView bottomNavigationView;

    /**
     * Private: instances come only from bind, after every view has been found.
     */
    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewpager, @NonNull LinearLayout adBanner, @NonNull BottomNavigationView bottomNavigationView) {
        this.rootView = rootView;
        this.viewpager = viewpager;
        this.adBanner = adBanner;
        this.bottomNavigationView = bottomNavigationView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout parameters, but the view is added only when asked.
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so when a break leaves the block, id still holds
        // the view that was missing.
        missingId: {
        id = R.id.viewpager;
        ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
        if (viewpager == null) {
            break missingId;
        }
        id = R.id.adBanner;
        LinearLayout adBanner = ViewBindings.findChildViewById(rootView, id);
        if (adBanner == null) {
            break missingId;
        }
        id = R.id.bottomNavigationView;
        BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
        if (bottomNavigationView == null) {
            break missingId;
        }
            // The root must be the layout's LinearLayout for this cast to hold.
            return new ActivityMainBinding((LinearLayout) rootView, viewpager, adBanner, bottomNavigationView);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
