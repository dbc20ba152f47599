package engine.app;

import rewarded.RewardedPromptCallback;

/**
 * The rewarded prompt's state for its dialog: the prompt, the feature asked for and the caller's
 * callback.
 */
public class RewardedPromptHolder implements RewardedPromptCallback {
    public final RewardedUtils rewardedUtils;
    public final String featureName;
    public final RewardedUtils.RewardedContinueCallback callback;

    public RewardedPromptHolder(RewardedUtils rewardedUtils, String featureName,
                                RewardedUtils.RewardedContinueCallback callback) {
        this.rewardedUtils = rewardedUtils;
        this.featureName = featureName;
        this.callback = callback;
    }
}
