/*
 * Robolectric test that the after-call card shows only today's stored step rows, with calories and
 * distance derived from the step total. It also checks that the card's share button starts
 * MainActivity with deeplink extras and finishes the host. runAsyncTasksInline makes the card's
 * background load finish synchronously, so one idle of the main looper is enough before reading
 * its labels.
 */
package com.galrifen.padometer.pedometer;

import static com.galrifen.padometer.pedometer.PedometerTestSupport.runAsyncTasksInline;
import static com.galrifen.padometer.pedometer.PedometerTestSupport.storeSteps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calldorado.ui.aftercall.CallerIdActivity;
import com.galrifen.padometer.R;
import com.galrifen.padometer.calldorado.AftercallCustomView;
import com.galrifen.padometer.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AftercallCustomViewTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTodaysStoredCountsAndShareOpensTheMainScreen() {
        // Must run before the card is built, so its AsyncTask completes on the calling thread.
        runAsyncTasksInline();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday's 900 steps must be left out; today's rows give 1200 + 800 = 2000.
        storeSteps(RuntimeEnvironment.getApplication(), yesterday, 900);
        storeSteps(RuntimeEnvironment.getApplication(), Calendar.getInstance(), 1200);
        storeSteps(RuntimeEnvironment.getApplication(), Calendar.getInstance(), 800);

        CallerIdActivity host = Robolectric.buildActivity(CallerIdActivity.class).setup().get();
        View card = new AftercallCustomView(host).getRootView();
        // Setting the card as the host's content puts it in a window, so view lookups and clicks
        // behave as on screen.
        host.setContentView(card);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2000", text(card, R.id.lbl_stepsCount));
        // 2000 steps give 80 kcal and 1.50 km, which is 0.04 kcal and 0.75 m per step.
        assertEquals("80", text(card, R.id.lbl_callorieCount));
        assertEquals("1.50", text(card, R.id.lbl_dis));
        assertEquals("Km", text(card, R.id.lbl_dis_txt));
        assertEquals("Steps", text(card, R.id.lbl_stepsCount_txt));

        card.findViewById(R.id.rl_shareScoreBoard).performClick();
        Intent main = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The share press reaches MainActivity as a deeplink carrying the displayed step count as
        // a string.
        assertEquals("deeplink", main.getStringExtra("click_type"));
        assertEquals("AFTERCALL_SHARE_BUTTON", main.getStringExtra("click_value"));
        assertEquals("2000", main.getStringExtra("stepsCount"));
        assertTrue(host.isFinishing());
    }
}
