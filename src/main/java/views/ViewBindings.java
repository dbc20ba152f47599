package views;

import android.view.View;

/** A view inside a layout by id (id first), as view binding looks it up; null when absent. */
public final class ViewBindings {
    private ViewBindings() {
    }

    public static View findChildViewById(int id, View root) {
        return androidx.viewbinding.ViewBindings.findChildViewById(root, id);
    }
}
