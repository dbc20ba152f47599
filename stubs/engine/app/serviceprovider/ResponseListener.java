// Stand-in for the engine SDK's server-response listener (not served by any registry).
package engine.app.serviceprovider;

public interface ResponseListener {
    void onResponse(Object response, int requestCode);

    void onError(String message, int requestCode);
}
