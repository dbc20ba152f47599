// Stand-in for the engine SDK's InAppUpdateListener (not served by any registry).
package engine.app.listener;

public interface InAppUpdateListener {
    void onUpdateAvailable();

    void onUpdateNotAvailable();
}
