/*
 * Robolectric test of HistoryFragment for every spinner interval. For each interval, bounds gives
 * four days: the interval's first and last days and the days just outside it. Steps are stored on
 * those four days, and each summary filter must count only the two days inside. At the end, a bar
 * selection must open HistoryDetailActivity for that day. The test changes the AsyncTask default
 * executor and a system property, both global to the JVM; restore puts them back after the test.
 */
package com.galrifen.padometer.pedometer;

import static com.galrifen.padometer.pedometer.PedometerTestSupport.storeSteps;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.padometer.R;
import com.galrifen.padometer.fragments.HistoryDetailActivity;
import com.galrifen.padometer.fragments.HistoryFragment;
import com.galrifen.padometer.persistence.StepCountPersistenceHelper;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @After
    public void restore() {
        AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static Calendar day(Calendar from, int field, int amount) {
        // Works on a clone, so the caller's Calendar is left unchanged.
        Calendar c = (Calendar) from.clone();
        c.add(field, amount);
        return c;
    }

    /** Days {first in, last in, just before, just after} of each spinner interval. */
    private static Calendar[] bounds(int interval) {
        // The interval index follows the spinner order; the cases below give its first and last
        // days.
        Calendar today = Calendar.getInstance();
        Calendar first = (Calendar) today.clone();
        Calendar last;
        switch (interval) {
            case 0:
                // Interval 0 covers seven days: the six days before today, and today.
                first.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR) - 6);
                first.set(Calendar.YEAR, today.get(Calendar.YEAR));
                last = today;
                break;
            case 1:
                // Interval 1 is the previous week: go back 7 days, snap to the locale's first
                // weekday, and end 6 days later.
                first.add(Calendar.DAY_OF_MONTH, -7);
                first.set(Calendar.DAY_OF_WEEK, first.getFirstDayOfWeek());
                last = day(first, Calendar.DAY_OF_MONTH, 6);
                break;
            case 2:
            case 3:
                // Interval 2 gives this month and 3 gives the previous month; the month runs from
                // its 1st to the day before the next month's 1st.
                first.add(Calendar.MONTH, 2 - interval);
                first.set(Calendar.DAY_OF_MONTH, 1);
                last = day(day(first, Calendar.MONTH, 1), Calendar.DAY_OF_MONTH, -1);
                break;
            default:
                // Interval 4 gives this year and 5 gives the previous year, from January 1 to the
                // day before the next January 1.
                first.add(Calendar.YEAR, 4 - interval);
                first.set(Calendar.DAY_OF_YEAR, 1);
                last = day(day(first, Calendar.YEAR, 1), Calendar.DAY_OF_MONTH, -1);
        }
        return new Calendar[]{first, last, day(first, Calendar.DAY_OF_MONTH, -1), day(last, Calendar.DAY_OF_MONTH, 1)};
    }

    private static String text(AppCompatActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the filter, lets the redraw run, then reads the average and total lines.
     */
    private static void assertSummary(AppCompatActivity host, int filter, String primary, String secondary) {
        host.findViewById(filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(primary, text(host, R.id.tv_primary));
        assertEquals(secondary, text(host, R.id.tv_secondary));
    }

    @Test
    public void everyIntervalAndFilterShowsSumsAndAveragesAndABarOpensTheDay() {
        // reports are generated at once on the calling thread; the spinner selects as on a device
        AsyncTask.setDefaultExecutor(Runnable::run);
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HistoryFragment fragment = HistoryFragment.newInstance(true);
        // commitNow attaches the fragment at once, so its views exist before the spinner is looked
        // up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Context context = host;
        Spinner spinner = host.findViewById(R.id.history_interval_spinner);

        // Each index differs from the one before, so every setSelection is a real change. 0 comes
        // last so the bar check below runs on the last-7-days chart.
        for (int interval : new int[]{2, 1, 3, 4, 5, 0}) {
            // Empties the table, so only this interval's four rows are counted.
            StepCountPersistenceHelper.getDatabase(context).delete("stepcount", null, null);
            Calendar[] b = bounds(interval);
            storeSteps(context, b[0], 1200);
            storeSteps(context, b[1], 2000);
            storeSteps(context, b[2], 50000);
            // The outside days hold 50000 and 70000 steps, so any leak past a bound would change
            // the sums visibly.
            storeSteps(context, b[3], 70000);

            spinner.setSelection(interval);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(spinner.getAdapter().getItem(interval).toString(), text(host, R.id.tv_current_interval));

            // Inside totals are 1200 + 2000 = 3200 steps; the average 1600 is 3200 divided by the
            // two days that hold steps, not by the interval's length.
            assertSummary(host, R.id.tv_filter_steps, "Daily average: 1600 steps", "Total: 3200 steps");
            assertSummary(host, R.id.tv_filter_calories, "Daily average: 64 kcal", "Total: 128 kcal");
            // 3200 steps shown as 53 minutes, and 1600 as 26, fit one second per step with minutes
            // truncated; 128 kcal and 2.40 fit 0.04 kcal and 0.75 m per step.
            assertSummary(host, R.id.tv_filter_time, "Daily average: 00h 26m", "Total: 00h 53m");
            assertSummary(host, R.id.tv_filter_distance, "Daily average distance: 1.20", "Total distance: 2.40");
        }

        // last 7 days: the bar of its last day (x 7, after the empty first label) opens that day
        fragment.onValueSelected(new BarEntry(7, 2000), null);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        HistoryDetailActivity dayScreen = Robolectric.buildActivity(HistoryDetailActivity.class, detail).setup().get();
        assertEquals("2000", ((TextView) dayScreen.findViewById(R.id.tv_detail_steps)).getText().toString());
        // The opened day is today, whose row holds 2000 steps, giving 1.50 km.
        assertEquals("1.50 km", ((TextView) dayScreen.findViewById(R.id.tv_detail_distance)).getText().toString());
    }
}
