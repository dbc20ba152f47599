package com.galrifen.padometer.utils;

import android.content.pm.PackageManager;

public class AndroidVersionHelper {

    /**
     * Helper method to check if the device supports Step counter and Step detector sensors
     */
    public static boolean hasStepSensors(PackageManager packageManager){
        // Both features are required; a device with only a step counter or only a step detector
        // reports false.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER) &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
    }
}
