package rewarded;

import android.util.Log;

import engine.app.fcm.GCMPreferences;

/**
 * Counts the uses of a rewarded feature in GCMPreferences and logs the new count.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void incrementFeatureValue(GCMPreferences preferences, String feature, int step, String label) {
        int value = preferences.getFeatureValue(feature) + step;
        preferences.setFeatureValue(feature, value);
        Log.d("RewardedUtils", label + " used " + value);
    }
}
