// Stand-in for the engine SDK's AHandler (not served by any registry). No ad is ever shown:
// banners are empty views, full ads go straight on as after "no fill", rewarded never rewards.
// The remove-ads prompt is the app's premium screen.
package engine.app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedCacheListener;
import engine.app.listener.OnRewardedEarnedItem;

public class AHandler {
    private static final AHandler INSTANCE = new AHandler();

    public static AHandler getInstance() {
        return INSTANCE;
    }

    private View emptyBanner(Context context) {
        return new LinearLayout(context);
    }

    public View getBannerRectangle(Context context, String pageId) {
        return emptyBanner(context);
    }

    public View getBannerLargeTutorial(Context context, String pageId) {
        return emptyBanner(context);
    }

    public View getBannerView(Context context) {
        return emptyBanner(context);
    }

    public View getBannerFooter(Context context, String pageId, AppAdsListener listener) {
        listener.onAdFailed();
        return emptyBanner(context);
    }

    public void showFullAds(Activity activity, boolean isForce) {
    }

    public void cacheOnBoardingFullAd(Activity activity, String pageId, AppFullAdsListener listener) {
        listener.onFullAdFailed();
    }

    public void showFullAdsOnLaunchTutorial(Activity activity, String pageId, AppFullAdsListener listener) {
        listener.onFullAdFailed();
    }

    public void cacheNavigationRewardedAds(Activity activity, OnRewardedCacheListener listener) {
        listener.onCached(false);
    }

    public void showRewardedVideoOrFullAds(Activity activity, String pageId, boolean isForce,
                                           OnRewardedEarnedItem listener) {
        listener.onRewardedFailed();
    }

    /** The premium screen, with the extras it reads. */
    public Intent getShowRemoveAdsPrompt(Context context, String fromSplash, String pageId) {
        return new Intent().setClassName(context, "engine.app.inapp.BillingListActivitytheme1")
                .putExtra("FromSplash", fromSplash)
                .putExtra("Billing_PageId", pageId);
    }

    public void showRemoveAdsPrompt(Context context, String pageId) {
        context.startActivity(getShowRemoveAdsPrompt(context, "false", pageId));
    }

    public void showAboutUs(Activity activity) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage(version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The engine keeps no signed-in user here, so there is nothing to end. */
    public void logOut(Activity activity) {
    }

    public void v2CallonAppLaunch(Activity activity, String pageId) {
    }

    /** No exit prompt or ad: the screen closes. */
    public void v2ManageAppExit(Activity activity, View root) {
        activity.finish();
    }
}
