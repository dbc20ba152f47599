package com.galrifen.padometer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.galrifen.padometer.base.MainApplication;
import com.galrifen.padometer.utils.StepDetectionServiceHelper;

/**
 * Midnight: the step service is started again so that its running total begins with the new
 * day's stored count, and the alarm is set for the next midnight.
 */
public class OnDayChangeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StepDetectionServiceHelper.stopServices(context);
        StepDetectionServiceHelper.startServices(context);
        if (MainApplication.preferences == null) {
            MainApplication.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        StepDetectionServiceHelper.setOnDayChangeAlarm(context);
    }
}
