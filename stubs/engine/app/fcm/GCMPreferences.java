// Stand-in for the engine SDK's GCMPreferences (not served by any registry): the SDK's local
// flags, kept for real in SharedPreferences.
package engine.app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

public class GCMPreferences {
    private final SharedPreferences prefs;

    public GCMPreferences(Context context) {
        prefs = context.getSharedPreferences("engine_gcm_preferences", Context.MODE_PRIVATE);
    }

    public boolean isFirsttime() {
        return prefs.getBoolean("first_time", true);
    }

    public boolean isFirstTime() {
        return isFirsttime();
    }

    public void setFirstTime(boolean value) {
        prefs.edit().putBoolean("first_time", value).apply();
    }

    public String getFirsttimeString() {
        return prefs.getString("first_time_string", null);
    }

    public void setFirsttimeString(String value) {
        prefs.edit().putString("first_time_string", value).apply();
    }

    public void setFromSplash(boolean value) {
        prefs.edit().putBoolean("from_splash", value).apply();
    }

    /** The chosen language as its position in the language list. */
    public int getLanguage() {
        return prefs.getInt("language", 0);
    }

    public void setLanguage(int position) {
        prefs.edit().putInt("language", position).apply();
    }

    public void languagePageShown(boolean shown) {
        prefs.edit().putBoolean("language_page_shown", shown).apply();
    }

    public int getFeatureValue(String feature) {
        return prefs.getInt("feature_" + feature, 0);
    }

    public void setFeatureValue(String feature, int value) {
        prefs.edit().putInt("feature_" + feature, value).apply();
    }

    /** Rewarded videos watched today. */
    public int getLastPerDayCount() {
        return prefs.getInt("last_per_day_count", 0);
    }

    public void setLastPerDayCount(int count) {
        prefs.edit().putInt("last_per_day_count", count).apply();
    }

    public int getRemainingTutorialPage() {
        return prefs.getInt("remaining_tutorial_page", 0);
    }

    public void setRemainingTutorialPage(int page) {
        prefs.edit().putInt("remaining_tutorial_page", page).apply();
    }
}
