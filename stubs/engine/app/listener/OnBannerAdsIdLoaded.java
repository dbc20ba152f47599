// Stand-in for the engine SDK's OnBannerAdsIdLoaded (not served by any registry): a screen told
// when its ad ids are known and when its banner found no ad.
package engine.app.listener;

public interface OnBannerAdsIdLoaded {
    void loadandshowBannerAds();

    void onBannerFailToLoad();
}
