/*
 * Holds onboarding page 1's root and one button view, plus a page number stored as it is given.
 * getRoot returns the root for the ViewBinding contract.
 */
package bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of onboarding page 1. */
public final class TutorialPage1Binding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final View materialButton3;
    public final int page;

    public TutorialPage1Binding(ConstraintLayout rootView, View materialButton3, int page) {
        this.rootView = rootView;
        this.materialButton3 = materialButton3;
        this.page = page;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
