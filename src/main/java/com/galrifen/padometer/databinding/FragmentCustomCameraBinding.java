/*
 * Wraps an inflated camera layout whose root is a FrameLayout and keeps direct references to its
 * PreviewView and three TextView controls. Each inflate overload builds the tree from
 * R.layout.fragment_custom_camera and hands the root to bind, which casts it and calls the private
 * constructor; the constructor finds every child by id once, so callers read the public fields
 * instead of searching the tree again.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import binding.LayoutBinding;
import com.galrifen.padometer.R;

/** View binding of fragment_custom_camera.xml (written by hand in the generated shape). */
public final class FragmentCustomCameraBinding implements LayoutBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final PreviewView previewView;
    @NonNull public final TextView ivBack;
    @NonNull public final TextView ivCapture;
    @NonNull public final TextView ivSwitchCamera;

    /**
     * Each field is filled by one findViewById search of rootView and its descendants at
     * construction, and the reference is fixed from then on.
     */
    private FragmentCustomCameraBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.previewView = rootView.findViewById(R.id.previewView);
        this.ivBack = rootView.findViewById(R.id.ivBack);
        this.ivCapture = rootView.findViewById(R.id.ivCapture);
        this.ivSwitchCamera = rootView.findViewById(R.id.ivSwitchCamera);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCustomCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater size the root's layout params
        // for that parent without adding it; the next line adds it by hand, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_custom_camera, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentCustomCameraBinding bind(@NonNull View rootView) {
        // rootView must be a FrameLayout, or the cast throws ClassCastException before any child
        // lookup runs.
        return new FragmentCustomCameraBinding((FrameLayout) rootView);
    }
}
