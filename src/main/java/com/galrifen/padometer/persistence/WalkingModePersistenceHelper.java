package com.galrifen.padometer.persistence;

import android.content.Context;

import com.galrifen.padometer.models.WalkingMode;

/**
 * Walking modes. The app has one, walking, which is always the active mode.
 */
public class WalkingModePersistenceHelper {

    private static final WalkingMode WALKING = new WalkingMode(1, 0.75);

    public static WalkingMode getActiveMode(Context context) {
        return WALKING;
    }
}
