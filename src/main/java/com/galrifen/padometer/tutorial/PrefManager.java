package com.galrifen.padometer.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes a first-launch flag in its own private preferences file, separate from the
 * files AppPreference and the default preferences use.
 */
public class PrefManager {
    private SharedPreferences prefs;
    private int counter = 0;
    private SharedPreferences.Editor editor;

    // Constructor
    public PrefManager(Context context) {
        prefs = context.getSharedPreferences("androidhive-welcome", context.MODE_PRIVATE);
        // One editor is created here and reused by every setter.
        editor = prefs.edit();
    }

    // Sets the first time launch status
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        // commit() writes synchronously, so the flag is on disk before this method returns.
        editor.commit();
    }

    // Check if it's the first time the app is launched
    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until false is stored.
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }
}
