// Stand-in for the engine SDK's application base (the SDK is not served by any registry).
package engine.app;

import android.app.Application;

/** The engine's Application base that MainApplication extends; the stand-in adds nothing. */
public class EngineAppApplication extends Application {
}
