// Stand-in for the engine SDK's DataHubConstant (not served by any registry): the server
// addresses; there is no server here, so they are empty.
package engine.app.server.v2;

import android.content.Context;

public class DataHubConstant {
    public static String EXPERIMENT_URL = "";
    public static String PURCHASE_URL = "";

    public DataHubConstant(Context context) {
    }
}
