package onboarding;

import androidx.activity.OnBackPressedCallback;

/**
 * Back on onboarding page N (0-based): the page stays; the buttons move on.
 */
public class TutorialBackPressedCallback extends OnBackPressedCallback {
    public final int page;

    public TutorialBackPressedCallback(boolean enabled, int page) {
        super(enabled);
        this.page = page;
    }

    @Override
    public void handleOnBackPressed() {
    }
}
