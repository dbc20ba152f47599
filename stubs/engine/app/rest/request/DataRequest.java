// Stand-in for the engine SDK's DataRequest (not served by any registry): the body of a request
// to the engine server.
package engine.app.rest.request;

import java.util.HashMap;
import java.util.Map;

public class DataRequest {
    public final Map<String, String> params = new HashMap<>();
}
