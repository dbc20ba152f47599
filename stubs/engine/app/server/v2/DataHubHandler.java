// Stand-in for the engine SDK's DataHubHandler (not served by any registry): with no server it
// has nothing to set up.
package engine.app.server.v2;

public class DataHubHandler {
}
