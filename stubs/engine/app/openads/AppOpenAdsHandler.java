// Stand-in for the engine SDK's AppOpenAdsHandler (not served by any registry): no app-open ad;
// callers clear this flag before leaving for another app.
package engine.app.openads;

public class AppOpenAdsHandler {
    public static boolean fromActivity = false;
}
