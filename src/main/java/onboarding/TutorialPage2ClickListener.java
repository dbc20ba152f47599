/*
 * Routes page 2's two buttons by the number given at construction, always through openPage, so
 * page 2 closes behind the next screen.
 */
package onboarding;

import android.content.Intent;
import android.view.View;

import com.application.tutorial.activity.TransAdsLoading;
import com.application.tutorial.activity.TutorialActivityTutorial2;
import com.application.tutorial.activity.TutorialActivityTutorial3;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;

/**
 * Page 2's buttons: 0 = continue to page 3; 1 = skip to the last page (through the ad screen).
 */
public class TutorialPage2ClickListener implements View.OnClickListener {
    private final TutorialActivityTutorial2 activity;
    private final int button;

    public TutorialPage2ClickListener(TutorialActivityTutorial2 activity, int button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Only 0 logs the next event and goes straight to page 3; any other number, such as 1,
        // skips page 3, logs nothing and opens the ad screen with no page name extra.
        if (button == 0) {
            AppAnalyticsKt.logGAEvents(activity, EngineAnalyticsConstant.GA_TUTORIAL_2_PAGE_NEXT);
            activity.openPage(new Intent(activity, TutorialActivityTutorial3.class));
        } else {
            activity.openPage(new Intent(activity, TransAdsLoading.class));
        }
    }
}
