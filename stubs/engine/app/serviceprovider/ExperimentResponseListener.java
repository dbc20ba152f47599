// Stand-in for the engine SDK's ExperimentResponseListener (not served by any registry): the
// engine server's answer to an experiment report is not used by the app.
package engine.app.serviceprovider;

public class ExperimentResponseListener implements ResponseListener {
    public ExperimentResponseListener(int type) {
    }

    @Override
    public void onResponse(Object response, int requestCode) {
    }

    @Override
    public void onError(String message, int requestCode) {
    }
}
