// Stand-in for the engine SDK's InAppUpdateManager (not served by any registry): no store here,
// so there is never an update.
package engine.app.inapp;

import android.app.Activity;

import engine.app.listener.InAppUpdateListener;

public class InAppUpdateManager {
    private final Activity activity;

    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
    }

    public void checkForAppUpdate(InAppUpdateListener listener) {
        listener.onUpdateNotAvailable();
    }

    public void checkNewAppVersionState() {
    }

    public void unregisterInstallStateUpdListener() {
    }
}
