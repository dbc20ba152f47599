// Stand-in for the engine SDK's banner-ad listener (not served by any registry): told when a
// banner found no ad.
package engine.app.listener;

public interface AppAdsListener {
    void onAdFailed();
}
