// Stand-in for the engine SDK's PurchaseResponseListener (not served by any registry): the engine server's answer to
// a purchase report is not used by the app.
package engine.app.serviceprovider;

public class PurchaseResponseListener implements ResponseListener {
    @Override
    public void onResponse(Object response, int requestCode) {
    }

    @Override
    public void onError(String message, int requestCode) {
    }
}
