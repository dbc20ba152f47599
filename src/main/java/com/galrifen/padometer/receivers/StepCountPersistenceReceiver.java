/*
 * Saves pending steps on demand by reaching the step service through peekService.
 */
package com.galrifen.padometer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrifen.padometer.persistence.StepCountPersistenceHelper;
import com.galrifen.padometer.persistence.WalkingModePersistenceHelper;
import com.galrifen.padometer.services.HardwareStepDetectorService;

/**
 * Stores the steps the running step service has not saved yet.
 */
public class StepCountPersistenceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // peekService returns a binder only for a service that is already bound; it neither starts
        // nor binds the service, and a null result leaves storeStepCounts nothing to do.
        StepCountPersistenceHelper.storeStepCounts(
                peekService(context, new Intent(context, HardwareStepDetectorService.class)),
                context, WalkingModePersistenceHelper.getActiveMode(context));
    }
}
