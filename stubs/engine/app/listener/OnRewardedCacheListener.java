// Stand-in for the engine SDK's rewarded-cache listener (not served by any registry): told
// whether a rewarded video was cached.
package engine.app.listener;

public interface OnRewardedCacheListener {
    void onCached(boolean loaded);
}
