// Stand-in for the engine SDK's FullAdsHandler (not served by any registry): the launch ad never
// fills, so the screen is told at once that its ad failed.
package engine.app.adshandler;

import android.app.Activity;
import android.view.ViewGroup;

import engine.app.listener.OnBannerAdsIdLoaded;

public class FullAdsHandler {
    private final Activity activity;

    public FullAdsHandler(Activity activity) {
        this.activity = activity;
    }

    public void addFullAdViewToRootLayoutLaunch(ViewGroup root, int type, String pageId, boolean isForce) {
        if (activity instanceof OnBannerAdsIdLoaded) {
            ((OnBannerAdsIdLoaded) activity).onBannerFailToLoad();
        }
    }
}
