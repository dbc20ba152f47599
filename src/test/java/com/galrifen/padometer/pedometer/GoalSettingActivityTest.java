/*
 * Robolectric tests of the first-run screens. The goal screen opens with the 6000 option checked.
 * Each radio button writes its goal as a string to the default SharedPreferences, and the start
 * button opens the launch-ad screen with the "Launch" type. The intro pager goes from the first to
 * the second fragment, and the second start press clears the first-run flag. A new
 * SplashPagesActivity in the same test then shows the third fragment.
 */
package com.galrifen.padometer.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import com.galrifen.padometer.R;
import com.galrifen.padometer.engine.TransLaunchFullAdsActivity;
import com.galrifen.padometer.kotlin.activity.GoalSettingActivity;
import com.galrifen.padometer.kotlin.activity.SplashPagesActivity;
import com.galrifen.padometer.kotlin.fragment.Splash_First_fragement;
import com.galrifen.padometer.kotlin.fragment.Splash_Second_fragement;
import com.galrifen.padometer.kotlin.fragment.Splash_Third_fragement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoalSettingActivityTest {

    @Test
    public void pickedGoalIsStoredWhereServiceAndHistoryReadItThenLaunchScreenOpens() {
        GoalSettingActivity activity = Robolectric.buildActivity(GoalSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 6000 is checked when the screen opens, but the loop below still has to click it before
        // the key holds "6000".
        assertTrue(((RadioButton) activity.findViewById(R.id.step_goal_radioSix)).isChecked());

        // buttons and goals are matched by index; each goal differs from the one before, so every
        // click must rewrite the stored value for its check to pass.
        int[] buttons = {R.id.step_goal_radioten, R.id.step_goal_radioTwenty, R.id.step_goal_radioSix, R.id.step_goal_radioFifteen};
        String[] goals = {"10000", "20000", "6000", "15000"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // the key the step service (0x7f13027c) and the history read the goal under
            assertEquals(goals[i], PreferenceManager.getDefaultSharedPreferences(activity)
                    .getString(activity.getString(R.string.key_steps_recency_goal), null));
        }

        activity.findViewById(R.id.txt_start).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), next.getComponent().getClassName());
        // The launch-ad screen reads full_ads_type to know that it was opened from the launch
        // flow.
        assertEquals("Launch", next.getStringExtra("full_ads_type"));
    }

    @Test
    public void splashPagesGoFromIntroToGoalOnFirstRunAndToTheTimedSplashLater() {
        SplashPagesActivity first = Robolectric.buildActivity(SplashPagesActivity.class).setup().get();
        assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.second_fragment) instanceof Splash_First_fragement);
        first.findViewById(R.id.txt_start).performClick();
        // Lets the fragment transaction from the start press commit before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.second_fragment) instanceof Splash_Second_fragement);
        first.findViewById(R.id.txt_start).performClick();   // clears the first-run flag

        // A fresh activity in the same test shares the app's preferences, so it reads the flag
        // cleared by the press above.
        SplashPagesActivity later = Robolectric.buildActivity(SplashPagesActivity.class).setup().get();
        assertTrue(later.getSupportFragmentManager().findFragmentById(R.id.second_fragment) instanceof Splash_Third_fragement);
    }
}
