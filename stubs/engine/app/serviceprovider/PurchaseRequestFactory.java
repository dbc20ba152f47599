// Stand-in for the engine SDK's PurchaseRequestFactory (not served by any registry): the SDK's
// listener for ad and server results that the app passes where it has nothing to do with them.
package engine.app.serviceprovider;

import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;

public class PurchaseRequestFactory implements AppAdsListener, AppFullAdsListener, ResponseListener {
    public PurchaseRequestFactory(int type) {
    }

    @Override
    public void onAdFailed() {
    }

    @Override
    public void onFullAdFailed() {
    }

    @Override
    public void onResponse(Object response, int requestCode) {
    }

    @Override
    public void onError(String message, int requestCode) {
    }
}
