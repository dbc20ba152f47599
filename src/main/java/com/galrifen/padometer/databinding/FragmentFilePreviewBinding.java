/*
 * Binds the file preview layout: a LinearLayout root with a MaterialToolbar, an ImageView, a
 * nested LinearLayout and a Button. Each inflate overload creates the tree and passes it to bind,
 * which casts the root and calls the private constructor. The constructor looks up the four
 * children once, and the fields keep those references.
 */
package com.galrifen.padometer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.LayoutBinding;
import com.galrifen.padometer.R;
import com.google.android.material.appbar.MaterialToolbar;

/** View binding of fragment_file_preview.xml (written by hand in the generated shape). */
public final class FragmentFilePreviewBinding implements LayoutBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final MaterialToolbar toolbar;
    @NonNull public final ImageView ivPreview;
    @NonNull public final LinearLayout layoutPdf;
    @NonNull public final Button btnOpenPdf;

    /**
     * Each findViewById call searches rootView and its descendants. Each lookup is independent of
     * the others, so the order of these four lines does not matter.
     */
    private FragmentFilePreviewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.ivPreview = rootView.findViewById(R.id.ivPreview);
        this.layoutPdf = rootView.findViewById(R.id.layoutPdf);
        this.btnOpenPdf = rootView.findViewById(R.id.btnOpenPdf);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFilePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still applies parent's layout params to the root;
        // parent must be non-null when attachToParent is true, because it is then used directly.
        View root = inflater.inflate(R.layout.fragment_file_preview, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentFilePreviewBinding bind(@NonNull View rootView) {
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        return new FragmentFilePreviewBinding((LinearLayout) rootView);
    }
}
