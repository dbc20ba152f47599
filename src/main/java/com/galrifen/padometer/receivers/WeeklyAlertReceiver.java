/*
 * Adds up seven whole-day totals ending today, shows the sum in the weekly alert and schedules the
 * next one.
 */
package com.galrifen.padometer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrifen.padometer.R;
import com.galrifen.padometer.persistence.StepCountPersistenceHelper;
import com.galrifen.padometer.utils.StepDetectionServiceHelper;

import java.util.Calendar;

/**
 * The weekly alert: the steps of the last seven days, then set again for the next week.
 */
public class WeeklyAlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar day = Calendar.getInstance();
        int steps = 0;
        // Today is read first, then the date steps back one day. Received on a Sunday, the loop
        // covers Monday to Sunday, with today counted only as far as it is stored.
        for (int i = 0; i < 7; i++) {
            steps += StepCountPersistenceHelper.getTotalStepsForDay(day, context);
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        DailyAlertReceiver.showAlert(context, 114, context.getString(R.string.weekly_alert_text, steps));
        StepDetectionServiceHelper.setWeeklyAlert(context);
    }
}
