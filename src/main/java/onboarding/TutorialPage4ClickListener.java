/*
 * Ends onboarding from the last page: every click calls completeTutorialStep on the activity, with
 * the log step first only for the continue button.
 */
package onboarding;

import android.view.View;

import com.application.tutorial.activity.TutorialActivityTutorial4;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;

/**
 * The last page's buttons: both finish the onboarding step; 0 = continue, 1 = skip.
 */
public class TutorialPage4ClickListener implements View.OnClickListener {
    private final TutorialActivityTutorial4 activity;
    private final int button;

    public TutorialPage4ClickListener(TutorialActivityTutorial4 activity, int button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Logging comes before completeTutorialStep, so the event is recorded before that step
        // runs.
        if (button == 0) {
            AppAnalyticsKt.logGAEvents(activity, EngineAnalyticsConstant.GA_TUTORIAL_4_PAGE);
        }
        activity.completeTutorialStep();
    }
}
