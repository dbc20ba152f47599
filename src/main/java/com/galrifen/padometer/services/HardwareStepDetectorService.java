package com.galrifen.padometer.services;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Counts steps with the step-detector sensor: each sensor event is one detected step.
 */
public class HardwareStepDetectorService extends StepDetectorService {

    @Override
    public int getSensorType() {
        return Sensor.TYPE_STEP_DETECTOR;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        onStepDetected((int) event.values[0]);
    }

    /** Bound before a backup or restore, so that the steps not saved yet get stored first. */
    @Override
    public IBinder onBind(Intent intent) {
        return new StepCountBinder();
    }

    public class StepCountBinder extends Binder {
        public int takeUnsavedSteps() {
            return HardwareStepDetectorService.this.takeUnsavedSteps();
        }
    }
}
