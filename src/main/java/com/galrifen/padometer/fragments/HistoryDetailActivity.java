/*
 * Shows one history entry in three text views. With key_is_year set, the steps, distance in metres
 * and calories arrive as double extras and no date line is written. Otherwise the day's stored
 * rows are read back and summed, and the date line is filled from key_date_selected. Both paths
 * end in the same formatting: steps as a whole number, distance turned from metres into kilometres
 * and then passed through UnitUtil with its unit label, and calories cut to an integer.
 */
package com.galrifen.padometer.fragments;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.padometer.R;
import com.galrifen.padometer.models.StepCount;
import com.galrifen.padometer.persistence.StepCountPersistenceHelper;
import com.galrifen.padometer.utils.UnitUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Details of one bar of the history chart: a day's stored steps, distance and calories, or the
 * month totals the history passes in (key_is_year).
 */
public class HistoryDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        Locale locale = getResources().getConfiguration().locale;
        int steps = 0;
        double distance = 0, calories = 0;
        if (getIntent().getBooleanExtra("key_is_year", false)) {
            // The count arrives as a double and is truncated, so 1234.9 shows as 1234.
            steps = (int) getIntent().getDoubleExtra("key_steps", 0);
            distance = getIntent().getDoubleExtra("key_distance", 0);
            calories = getIntent().getDoubleExtra("key_calories", 0);
        } else {
            Calendar day = Calendar.getInstance();
            // Without the extra the current time is used, so today is shown.
            day.setTimeInMillis(getIntent().getLongExtra("key_date_selected", day.getTimeInMillis()));
            ((TextView) findViewById(R.id.tv_detail_date)).setText(
                    new SimpleDateFormat("EEEE, d MMMM yyyy", locale).format(day.getTime()));
            // Rows are summed one by one; two rows of 400 and 600 steps at the walking mode's 0.75
            // m per step give 1000 steps, 750 m (0.75 km before UnitUtil's conversion) and 40 kcal
            // at 0.04 kcal per step.
            for (StepCount stepCount : StepCountPersistenceHelper.getStepCountsForDay(day, this)) {
                steps += stepCount.getStepCount();
                distance += stepCount.getDistance();
                calories += stepCount.getCalories(this);
            }
        }
        ((TextView) findViewById(R.id.tv_detail_steps)).setText(String.valueOf(steps));
        ((TextView) findViewById(R.id.tv_detail_distance)).setText(String.format(locale, "%.2f %s",
                UnitUtil.convertDistance(UnitUtil.metersToKilometers(distance), this), UnitUtil.getDistanceUnitLabel(this)));
        ((TextView) findViewById(R.id.tv_detail_calories)).setText(String.valueOf((int) calories));
    }
}
