// Stand-in for the engine SDK's Slave (not served by any registry): the remote settings, holding
// what the app has before any server answered. Purchase flags start unpaid.
package engine.app.server.v2;

import android.content.Context;

public class Slave {
    public static String ETC_1 = "";

    public static String REWARDED_VIDEO_status = "";
    public static String REWARDED_VIDEO_start_date = "";
    public static String REWARDED_VIDEO_perdaylimit = "";
    public static String REWARDED_VIDEO_nevigation = "";
    public static String REWARDED_VIDEO_freeusecount = "";

    public static String INAPP_TOP_TITLE = "";
    public static String INAPP_BENEFIT_TITLE = "";
    public static String INAPP_BENEFIT_SUBTITLE = "";
    public static String INAPP_VIDEO_URL = "";
    public static String INAPP_THEME2_OFFER_ICON = "";
    public static String INAPP_THEME2_PREMIUM_DEFAULT = "";
    public static String INAPP_CONTINUE_BTN_TIMER = "";
    public static String INAPP_EXPERIMENT_STATUS = "";
    public static String INAPP_EXPERIMENT_TYPE = "";
    public static String INAPP_EXPERIMENT_ISTIMER = "";
    public static String INAPP_EXPERIMENT_BANNERID = "";
    public static String INAPP_EXPERIMENT_ID = "";

    public static boolean IS_PRO = false;
    public static boolean IS_WEEKLY = false;
    public static boolean IS_MONTHLY = false;
    public static boolean IS_QUARTERLY = false;
    public static boolean IS_HALFYEARLY = false;
    public static boolean IS_YEARLY = false;

    /** True only once one of the purchase flags is set; the store stand-in never sets one. */
    public static boolean hasPurchased(Context context) {
        return IS_PRO || IS_WEEKLY || IS_MONTHLY || IS_QUARTERLY || IS_HALFYEARLY || IS_YEARLY;
    }

    /** The after-call screen is off: Calldorado is not part of this build. */
    public static boolean isCalldoradoEnabled(Context context) {
        return false;
    }
}
