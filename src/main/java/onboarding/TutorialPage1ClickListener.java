/*
 * Moves onboarding on from page 1: each click logs the tutorial-next event, then opens the ad
 * screen with page name TUT_2 through openPage, which slides it in and closes page 1.
 */
package onboarding;

import android.content.Intent;
import android.view.View;

import com.application.tutorial.activity.TransAdsLoading;
import com.application.tutorial.activity.TutorialActivityTutorial;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;

/**
 * Onboarding page 1's continue button (8): on to page 2, through the ad screen.
 */
public class TutorialPage1ClickListener implements View.OnClickListener {
    private final TutorialActivityTutorial activity;

    /**
     * The second argument is not kept, so every instance acts alike.
     */
    public TutorialPage1ClickListener(TutorialActivityTutorial activity, int action) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppAnalyticsKt.logGAEvents(activity, EngineAnalyticsConstant.GA_TUTORIAL_NEXT);
        activity.openPage(new Intent(activity, TransAdsLoading.class).putExtra("PAGE_NAME", "TUT_2"));
    }
}
