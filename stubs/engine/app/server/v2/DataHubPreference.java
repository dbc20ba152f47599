// Stand-in for the engine SDK's DataHubPreference (not served by any registry): the app details
// the server would send; before that, the app's own label.
package engine.app.server.v2;

import android.content.Context;

public class DataHubPreference {
    private final Context context;

    public DataHubPreference(Context context) {
        this.context = context;
    }

    public String getAppname() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
