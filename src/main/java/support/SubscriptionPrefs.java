package support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The premium screens' record of which plans the store confirmed.
 */
public class SubscriptionPrefs {
    private final SharedPreferences prefs;

    public SubscriptionPrefs(Context context) {
        prefs = context.getSharedPreferences("subscription_prefs", Context.MODE_PRIVATE);
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isPro() {
        return prefs.getBoolean("pro", false);
    }

    public void setPro(boolean value) {
        put("pro", value);
    }

    public boolean isWeekly() {
        return prefs.getBoolean("weekly", false);
    }

    public void setWeekly(boolean value) {
        put("weekly", value);
    }

    public boolean isMonthly() {
        return prefs.getBoolean("monthly", false);
    }

    public void setMonthly(boolean value) {
        put("monthly", value);
    }

    public boolean isQuarterly() {
        return prefs.getBoolean("quarterly", false);
    }

    public void setQuarterly(boolean value) {
        put("quarterly", value);
    }

    public boolean isHalfYearly() {
        return prefs.getBoolean("half_yearly", false);
    }

    public void setHalfYearly(boolean value) {
        put("half_yearly", value);
    }

    public boolean isYearly() {
        return prefs.getBoolean("yearly", false);
    }

    public void setYearly(boolean value) {
        put("yearly", value);
    }
}
