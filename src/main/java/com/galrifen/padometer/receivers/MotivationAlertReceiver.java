package com.galrifen.padometer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrifen.padometer.R;
import com.galrifen.padometer.persistence.StepCountPersistenceHelper;
import com.galrifen.padometer.utils.StepDetectionServiceHelper;

import java.util.Calendar;

/**
 * The motivation alert at the user's chosen time: shown while today's goal is not reached yet,
 * then set again for the next day.
 */
public class MotivationAlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int steps = StepCountPersistenceHelper.getTotalStepsForDay(Calendar.getInstance(), context);
        int goal = DailyAlertReceiver.getGoal(context);
        if (steps < goal) {
            DailyAlertReceiver.showAlert(context, 113,
                    context.getString(R.string.motivation_alert_text, goal - steps));
        }
        StepDetectionServiceHelper.setMotivationAlert(context);
    }
}
