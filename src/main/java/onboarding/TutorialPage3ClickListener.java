/*
 * Sends both of page 3's buttons to the ad screen through openPage, so page 3 closes either way;
 * the button number only decides the analytics.
 */
package onboarding;

import android.content.Intent;
import android.view.View;

import com.application.tutorial.activity.TransAdsLoading;
import com.application.tutorial.activity.TutorialActivityTutorial3;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;

/**
 * Page 3's buttons: both go on to the last page through the ad screen; 0 = continue, 1 = skip.
 */
public class TutorialPage3ClickListener implements View.OnClickListener {
    private final TutorialActivityTutorial3 activity;
    private final int button;

    public TutorialPage3ClickListener(TutorialActivityTutorial3 activity, int button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Button 0 logs the page-3 next event; 1 or any other number reaches the same screen
        // without an event.
        if (button == 0) {
            AppAnalyticsKt.logGAEvents(activity, EngineAnalyticsConstant.GA_TUTORIAL_3_PAGE_NEXT);
        }
        activity.openPage(new Intent(activity, TransAdsLoading.class));
    }
}
