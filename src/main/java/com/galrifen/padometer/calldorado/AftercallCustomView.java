/*
 * Builds the card shown after a phone call on the Calldorado caller id screen, showing today's
 * steps, calories burnt and distance. getRootView inflates the layout, binds the labels and starts
 * GenerateReportAsyntask on the thread pool. The task's background step reads today's total from
 * StepCountPersistenceHelper and lays out hourly chart points. Its post-execute step writes the
 * figures into the labels only while the host is a CallerIdActivity. The share button opens
 * MainActivity in a new task, with the last computed total as an extra, and closes the caller id
 * screen.
 */
package com.galrifen.padometer.calldorado;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.ui.aftercall.CallerIdActivity;
import com.calldorado.ui.views.custom.CalldoradoCustomView;
import com.galrifen.padometer.R;
import com.galrifen.padometer.base.MainApplication;
import com.galrifen.padometer.models.ActivityChartDataSet;
import com.galrifen.padometer.models.StepCount;
import com.galrifen.padometer.models.WalkingMode;
import com.galrifen.padometer.persistence.StepCountPersistenceHelper;
import com.galrifen.padometer.persistence.WalkingModePersistenceHelper;
import com.galrifen.padometer.ui.activities.MainActivity;
import com.galrifen.padometer.utils.AppConstants;
import com.galrifen.padometer.utils.UnitUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AftercallCustomView extends CalldoradoCustomView {


    private TextView lbl_callorieCount_txt, lbl_stepsCount_txt;
    /**
     * The day being reported. getRootView sets it to now, and it must be set before the report
     * loads because isTodayShown reads it.
     */
    private Calendar day;

    private TextView lbl_dis, lbl_dis_txt;
    private RelativeLayout rl_shareScoreBoard;
    private Context context;
    private GenerateReportAsyntask generateReportAsyntask = null;
    private TextView lbl_stepsCount, lbl_callorieCount;
    /**
     * Step total of the most recently finished report, shared by every instance. onPostExecute
     * displays it and the share intent sends it; it stays 0 until a report finishes.
     */
    public static int totalStepsLocal;

    /**
     * @param context the current context
     */
    public AftercallCustomView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Closes the caller id screen and drops the report task.
     */

    private void finishCurrentPage() {
        // Only a CallerIdActivity host is finished; other host contexts are left open.
        if (getCalldoradoContext() instanceof CallerIdActivity){
                ((CallerIdActivity) getCalldoradoContext()).finish();
        }

        // Dropping the reference makes the next getRootView create a new task instead of reusing
        // this one.
        if (generateReportAsyntask != null)
            generateReportAsyntask = null;
    }

    /**
     * Set when a background load starts and cleared in onPostExecute, so an overlapping task skips
     * loading while one is in progress.
     */
    private boolean generatingReports;
    /**
     * Compares the year, month and day of month of day with the current date, ignoring the time of
     * day.
     */
    private boolean isTodayShown() {
        return Calendar.getInstance().get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && Calendar.getInstance().get(Calendar.MONTH) == day.get(Calendar.MONTH)
                && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Inflates the aftercall card, binds its labels and the share button,
     * and starts loading today's report.
     *
     * @return the inflated and initialized root view
     */

    @Override
    public View getRootView() {
        // Inflates into the group from getRelativeViewGroup, and resets day to now so the report
        // covers today.
        RelativeLayout rl = (RelativeLayout) View.inflate(context, R.layout.activity_aftercall_card, getRelativeViewGroup());
        day = Calendar.getInstance();


        rl_shareScoreBoard = (RelativeLayout) rl.findViewById(R.id.rl_shareScoreBoard);


        lbl_stepsCount = (TextView) rl.findViewById(R.id.lbl_stepsCount);
        lbl_callorieCount = (TextView) rl.findViewById(R.id.lbl_callorieCount);
        lbl_dis = (TextView) rl.findViewById(R.id.lbl_dis);

        lbl_stepsCount_txt = (TextView) rl.findViewById(R.id.lbl_stepsCount_txt);
        lbl_callorieCount_txt = (TextView) rl.findViewById(R.id.lbl_callorieCount_txt);
        lbl_dis_txt = (TextView) rl.findViewById(R.id.lbl_dis_txt);

        // Formats the resource with an empty argument, renders its HTML and trims the result,
        // leaving the caption without a number.
        lbl_stepsCount_txt.setText("" + String.valueOf(Html.fromHtml(String.format(context.getString(R.string.aftercall_text), "")).toString()).trim());
        lbl_callorieCount_txt.setText("" + String.valueOf(Html.fromHtml(String.format(context.getString(R.string.calorie_burnt), "")).toString()).trim());

        // A task already held is reused; a new one is created on the first call or after
        // finishCurrentPage.
        if (generateReportAsyntask == null)
            generateReportAsyntask = new GenerateReportAsyntask(context);
        generateReportAsyntask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        rl_shareScoreBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.logAnalyticsEvent(context, "CALLRADO_AFTER_CALL_SCREEN_share", "Share_Click", "AN_Share_Click");
                openActionedActivity(context, MainActivity.class);
                finishCurrentPage();
            }
        });

        return rl;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context, and CLEAR_TASK
     * clears the target's existing task first. stepsCount carries totalStepsLocal as a string, so
     * it is 0 if no report has finished.
     */
    public static void openActionedActivity(Context c, Class cls) {
        Intent intent = new Intent(c, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("click_type", "deeplink");
        intent.putExtra("click_value", "AFTERCALL_SHARE_BUTTON");
        intent.putExtra("stepsCount", "" + totalStepsLocal);
        c.startActivity(intent);

    }


    /**
     * Loads today's figures off the main thread and posts them to the card's labels, passing the
     * results through its own fields and totalStepsLocal.
     */
    private class GenerateReportAsyntask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private Calendar calendar;
        private double distance;
        private double calories;
        private int totalSteps;

        public GenerateReportAsyntask(Context context) {
            this.context = context;
            // Set to the current time; loadReportData moves its hour, minute and second to build
            // hourly placeholders on today's date.
            calendar = Calendar.getInstance();
            // Fills the shared preferences if they are unset, because the display reads them.
            if (MainApplication.preferences == null)
                MainApplication.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public void loadReportData() {
            try {
                Locale current = context.getResources().getConfiguration().locale;

                List<StepCount> stepCounts = new ArrayList<>();
                // Today's count is the total of the stored step counts. Zero means no real entry,
                // only placeholders.
                int todayStepCount = StepCountPersistenceHelper.getTotalStepsForDay(Calendar.getInstance(), context);

                // At most one real entry is added: today's total, stamped with the current time
                // and the active walking mode. It is added only when day is today and the total is
                // positive.
                if (isTodayShown() && todayStepCount > 0) {
                    StepCount sc = new StepCount();
                    sc.setEndTime(Calendar.getInstance().getTimeInMillis());
                    sc.setStepCount(todayStepCount);
                    sc.setWalkingMode(WalkingModePersistenceHelper.getActiveMode(context));
                    stepCounts.add(sc);
                }

                Map<String, ActivityChartDataSet> mapStepsChartData = new LinkedHashMap<>();
                Map<String, ActivityChartDataSet> mapDistanceChartData = new LinkedHashMap<>();
                Map<String, ActivityChartDataSet> mapCalorieChartData = new LinkedHashMap<>();


                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", current);


                // Placeholders are made for each hour before the real entry's hour, or for all 24
                // hours when there is none. For example, a call at 14:30 gives startingIndex 14
                // and placeholders for hours 0 to 13.
                int startingIndex = 24;
                if (stepCounts.size() > 0) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(stepCounts.get(0).getEndTime());
                    startingIndex = c.get(Calendar.HOUR_OF_DAY);
                }


                for (int j = 0; j < startingIndex; j++) {
                    StepCount count = new StepCount();
                    calendar.set(Calendar.HOUR_OF_DAY, j);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    count.setStartTime(calendar.getTimeInMillis());
                    count.setEndTime(calendar.getTimeInMillis());
                    // Inserting at index j keeps the placeholders in hour order ahead of the real
                    // entry, which ends up last; in the 14:30 example the list holds 15 entries.
                    stepCounts.add(j, count);
                }


                int totalSteps = 0;
                double distance = 0;

                int currentIndexHour = -1;
                WalkingMode walkingMode = null;
                Calendar c = Calendar.getInstance();

                for (StepCount stepCount : stepCounts) {
                    c.setTimeInMillis(stepCount.getEndTime());

                    //Adding step count and distance

                    totalSteps += stepCount.getStepCount();
                    distance += stepCount.getDistance();

                    WalkingMode nextWalkingMode = stepCount.getWalkingMode();
                    // True when both modes are null, or both are present with the same id; one
                    // null and one present counts as a change.
                    boolean sameWalkingMode = (nextWalkingMode == null) == (walkingMode == null)
                            && (nextWalkingMode == null || walkingMode == null
                            || nextWalkingMode.getId() == walkingMode.getId());

                    // Go into this block when the walking mode changes, the step time is in a new hour or it's the last index
                    if (!sameWalkingMode || c.get(Calendar.HOUR_OF_DAY) != currentIndexHour || stepCounts.indexOf(stepCount) == stepCounts.size() - 1) {
                        walkingMode = nextWalkingMode;
                        currentIndexHour = c.get(Calendar.HOUR_OF_DAY);
                        mapStepsChartData.put(simpleDateFormat.format(c.getTime()), new ActivityChartDataSet(totalSteps, stepCount));
                        mapDistanceChartData.put(simpleDateFormat.format(c.getTime()), new ActivityChartDataSet(distance, stepCount));
                        mapCalorieChartData.put(simpleDateFormat.format(c.getTime()), new ActivityChartDataSet(0, stepCount));
                    }

                }

                // Calories come from a separate entry that holds the summed steps and the active
                // walking mode, not from the hourly points.
                StepCount stepCount = new StepCount();
                stepCount.setStepCount(totalSteps);
                stepCount.setWalkingMode(WalkingModePersistenceHelper.getActiveMode(context));

                c.setTimeInMillis(stepCount.getEndTime());
                double totalKcal = 0;

                // The cast truncates calories to whole kilocalories, so 23.8 becomes 23.
                totalKcal = (int) (totalKcal + stepCount.getCalories(context));
                mapCalorieChartData.put(simpleDateFormat.format(c.getTime()), new ActivityChartDataSet(totalKcal, stepCount));

                // Hours after the last entry's hour get null points whose keys have no zero
                // padding. In the 14:30 example, keys 15:00 to 23:00 are added; with no real entry
                // the last placeholder is hour 23, so none are added.
                int finishingIndex = 24;
                if (stepCounts.size() > 0) {
                    int lastIndex = stepCounts.size() - 1;

                    c.setTimeInMillis(stepCounts.get(lastIndex).getEndTime());

                    finishingIndex = c.get(Calendar.HOUR_OF_DAY);
                    for (int j = finishingIndex + 1; j < 24; j++) {
                        mapStepsChartData.put(j + ":00", null);
                        mapDistanceChartData.put(j + ":00", null);
                        mapCalorieChartData.put(j + ":00", null);
                    }

                }
                // Publishes the results to the static field and to this task's fields for
                // onPostExecute.
                totalStepsLocal=totalSteps;
                this.totalSteps = totalSteps;
                this.calories = totalKcal;
                this.distance = distance;


            }catch (Exception e){
                // Any failure is logged and swallowed, leaving this task's result fields unset,
                // and the card shows whatever they hold.
                Log.e("AfterCallScreen","after call screen data "+e.getMessage());
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Returns early when another load is running; onPostExecute still runs and clears the
            // flag.
            if (generatingReports)
                return null;
            generatingReports = true;
            loadReportData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            if (getCalldoradoContext() instanceof CallerIdActivity) {

                // The unit preference defaults to km; a value other than km or mi leaves the
                // distance caption unchanged.
                String distanceUnit = MainApplication.preferences.getString(context.getString(R.string.distance_unit_idn), "km");

                if (distanceUnit.equalsIgnoreCase("km"))
                    lbl_dis_txt.setText("" + String.valueOf(Html.fromHtml(String.format(context.getString(R.string.distance_km), "")).toString()).trim());
                else if (distanceUnit.equalsIgnoreCase("mi"))
                    lbl_dis_txt.setText("" + String.valueOf(Html.fromHtml(String.format(context.getString(R.string.distance_miles), "")).toString()).trim());


                lbl_stepsCount.setText("" + totalStepsLocal);
                lbl_callorieCount.setText("" + (int) calories);
                // Distance is summed in meters, turned into kilometers, passed to
                // UnitUtil.convertDistance and shown with two decimals in the device locale.
                lbl_dis.setText("" + String.format(context.getResources().getConfiguration().locale, "%.2f", (UnitUtil.convertDistance(UnitUtil.metersToKilometers(distance), context))));
            }
            // Cleared on the main thread so that the next task can load again.
            generatingReports = false;

        }
    }
}
