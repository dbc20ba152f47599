// Stand-in for the engine SDK's EngineAppApplication (not served by any registry): the SDK's
// base Application, with nothing of its own to set up here.
package engine.app;

import android.app.Application;

public class EngineAppApplication extends Application {
}
