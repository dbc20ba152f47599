package com.galrifen.padometer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the step service's running total for today and passes it on to the app's screens,
 * which listen for STEPS_DETECTORSERVICE on the local broadcast manager.
 */
public class StepDetectorBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent update = new Intent("com.galrifen.padometer.STEPS_DETECTORSERVICE");
        update.putExtra("STEP_DETECTION_TOTAL_COUNT", intent.getIntExtra("STEP_DETECTION_TOTAL_COUNT", 0));
        LocalBroadcastManager.getInstance(context).sendBroadcast(update);
    }
}
