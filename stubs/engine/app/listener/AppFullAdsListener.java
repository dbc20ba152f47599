// Stand-in for the engine SDK's full-ad listener (not served by any registry): told when a
// full-screen ad is over or found none, so the caller goes on.
package engine.app.listener;

public interface AppFullAdsListener {
    void onFullAdFailed();
}
