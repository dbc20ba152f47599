// Stand-in for the engine SDK's RewardedAdCache (not served by any registry): no rewarded video
// is ever cached.
package engine.app.serviceprovider;

import android.content.Context;

public class RewardedAdCache {
    private static final RewardedAdCache INSTANCE = new RewardedAdCache();
    public Object rewardedAd = null;
    public boolean isLoaded = false;

    public static RewardedAdCache getInstance(Context context) {
        return INSTANCE;
    }
}
