package engine.app;

import android.app.Dialog;
import android.widget.Toast;

import engine.app.fcm.GCMPreferences;
import engine.app.listener.OnRewardedEarnedItem;

/**
 * The end of a rewarded video started from the prompt: a reward closes the dialog, counts the
 * video against today's limit and grants the feature; no reward leaves the dialog open.
 */
public class RewardedVideoCallback implements OnRewardedEarnedItem {
    private final RewardedPromptHolder holder;
    private final Dialog dialog;

    public RewardedVideoCallback(RewardedPromptHolder holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onRewardedSuccess() {
        dialog.dismiss();
        GCMPreferences preferences = holder.rewardedUtils.gcmPreferences;
        preferences.setLastPerDayCount(preferences.getLastPerDayCount() + 1);
        holder.callback.onFeatureAccess();
    }

    @Override
    public void onRewardedFailed() {
        Toast.makeText(dialog.getContext(), "Please try again later", Toast.LENGTH_SHORT).show();
    }
}
