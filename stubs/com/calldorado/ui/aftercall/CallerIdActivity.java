// Stand-in for the Calldorado SDK's after-call screen, which hosts the app's after-call card
// (a CalldoradoCustomView). Plain activity.
package com.calldorado.ui.aftercall;

import android.app.Activity;

public class CallerIdActivity extends Activity {
}
