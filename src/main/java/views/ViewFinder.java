package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** A view inside a layout by id, as view binding looks it up (null when absent). */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View find(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }
}
