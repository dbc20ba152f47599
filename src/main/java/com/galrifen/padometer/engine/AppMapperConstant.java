/*
 * Holds fixed string keys and labels for ad types, launch and exit, navigation and a force flag as
 * instance fields, reached through one lazily created shared instance.
 */
package com.galrifen.padometer.engine;

public class AppMapperConstant {

    public AppMapperConstant() {

    }

    private static AppMapperConstant instance = null;

    /**
     * Builds the instance on the first call, and the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static AppMapperConstant getInstance() {
        if (instance == null) {
            synchronized (AppMapperConstant.class) {
                if (instance == null) {
                    instance = new AppMapperConstant();
                }
            }
        }
        return instance;
    }

    public final String fullAdsType = "full_ads_type";
    public final String activityAfterFullAds = "activity_after_fullads";
    public final String launchType = "Launch";
    public final String exitType = "Exit";
    public final String navigation = "navigation";
    public final String isForce = "is_Force";
}
