/*
 * Keeps the language screen's root, ad area, action button, language list and toolbar as final
 * fields. The constructor takes each view at its specific type, but most fields store it as a
 * plain View. Callers therefore cast recyclerView or toolbar back before using list or toolbar
 * methods. The class does not implement ViewBinding.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

/** The views LanguageActivity keeps from its layout, written by hand in view-binding shape. */
public final class LanguageActivityBinding {
    @NonNull
    public final View root;
    @NonNull
    public final View adsLayout;
    @NonNull
    public final TextView button;
    @NonNull
    public final View recyclerView;
    @NonNull
    public final View toolbar;

    public LanguageActivityBinding(@NonNull ConstraintLayout root, @NonNull LinearLayoutCompat adsLayout,
                                   @NonNull TextView button, @NonNull RecyclerView recyclerView,
                                   @NonNull MaterialToolbar toolbar, int layout) {
        this.root = root;
        this.adsLayout = adsLayout;
        this.button = button;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
