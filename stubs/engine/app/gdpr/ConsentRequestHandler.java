// Stand-in for the engine SDK's ConsentRequestHandler (not served by any registry): no consent
// form is needed here, so the callback runs at once; then the screen's ad ids count as loaded.
package engine.app.gdpr;

import android.app.Activity;

import engine.app.listener.OnBannerAdsIdLoaded;

public class ConsentRequestHandler {
    public interface ConsentCallback {
        void onConsentDone(boolean formShown, String error);
    }

    public ConsentRequestHandler(Activity activity, ConsentCallback callback) {
        callback.onConsentDone(false, null);
        if (activity instanceof OnBannerAdsIdLoaded) {
            ((OnBannerAdsIdLoaded) activity).loadandshowBannerAds();
        }
    }
}
