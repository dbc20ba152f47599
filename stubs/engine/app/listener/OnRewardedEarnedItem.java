// Stand-in for the engine SDK's rewarded-video listener (not served by any registry).
package engine.app.listener;

public interface OnRewardedEarnedItem {
    void onRewardedSuccess();

    void onRewardedFailed();
}
