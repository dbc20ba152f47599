// Stand-in for the engine SDK's Utils (not served by any registry): network state, the install-day
// and rewarded counters (kept in SharedPreferences), and share / feedback / more-apps intents.
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

public class Utils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("engine_utils", Context.MODE_PRIVATE);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whole days since the first call on this install. */
    public static int getDaysDiff(Context context) {
        SharedPreferences p = prefs(context);
        long now = System.currentTimeMillis();
        long first = p.getLong("first_day", 0);
        if (first == 0) {
            p.edit().putLong("first_day", now).apply();
            first = now;
        }
        return (int) ((now - first) / (24L * 60 * 60 * 1000));
    }

    /** The number in a remote setting; 0 when it holds none. */
    public static int getStringtoInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getRewardedAdsCount(Context context) {
        return prefs(context).getInt("rewarded_ads_count", 0);
    }

    public static void setRewardedAdsCount(Context context, int count) {
        prefs(context).edit().putInt("rewarded_ads_count", count).apply();
    }

    /** The privacy-policy text is part of the screen's own layout; nothing to add. */
    public void showPrivacyPolicy(Activity activity, View root, boolean isFirstTime) {
    }

    /** No native ad is ever shown. */
    public void loadNativeAd(Activity activity, ViewGroup container, boolean isFirstTime) {
    }

    private static String storeLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    private static String appName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void shareUrl(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, appName(context))
                .putExtra(Intent.EXTRA_TEXT, storeLink(context));
        start(context, Intent.createChooser(send, appName(context)));
    }

    public void sendFeedback(Context context) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, appName(context)));
    }

    public void moreApps(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/search?q=" + Uri.encode(appName(context)) + "&c=apps")));
    }
}
