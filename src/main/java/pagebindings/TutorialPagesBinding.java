/*
 * Holds the views of one onboarding page after the first and returns its root through getRoot.
 * Page numbers count from 0 here, so onboarding page 2 is 0 and page 4 is 2.
 */
package pagebindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/** View binding of onboarding pages 2-4 (page 0, 1, 2 after the first). */
public final class TutorialPagesBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton button;
    public final MaterialButton skipButton;
    public final int page;

    public TutorialPagesBinding(ConstraintLayout rootView, MaterialButton button, MaterialButton skipButton, int page) {
        this.rootView = rootView;
        this.button = button;
        this.skipButton = skipButton;
        this.page = page;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
