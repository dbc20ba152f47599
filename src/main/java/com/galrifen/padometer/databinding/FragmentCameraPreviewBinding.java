/*
 * Wraps fragment_camera_preview in typed fields. inflate builds the tree and attaches it if asked,
 * bind casts the root to FrameLayout, and the constructor resolves an image view, a text view and
 * two buttons by id, with no null check.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.LayoutBinding;
import com.galrifen.padometer.R;

/** View binding of fragment_camera_preview.xml (written by hand in the generated shape). */
public final class FragmentCameraPreviewBinding implements LayoutBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final ImageView ivPreview;
    @NonNull public final TextView ivBack;
    @NonNull public final Button btnRetake;
    @NonNull public final Button btnSave;

    /**
     * The lookups happen here rather than in bind, so the only requirement bind adds is the
     * FrameLayout cast.
     */
    private FragmentCameraPreviewBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.ivPreview = rootView.findViewById(R.id.ivPreview);
        this.ivBack = rootView.findViewById(R.id.ivBack);
        this.btnRetake = rootView.findViewById(R.id.btnRetake);
        this.btnSave = rootView.findViewById(R.id.btnSave);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCameraPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the next line, which calls addView on parent and so needs it
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_camera_preview, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentCameraPreviewBinding bind(@NonNull View rootView) {
        // A root that is not a FrameLayout throws ClassCastException here.
        return new FragmentCameraPreviewBinding((FrameLayout) rootView);
    }
}
