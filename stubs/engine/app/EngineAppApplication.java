// Stand-in for the engine SDK's EngineAppApplication (not served by any registry): the SDK's
// base Application. Its one job here is the engine's day-change receiver.
package engine.app;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import engine.app.receiver.DayChangedBroadcastReceiver;

public class EngineAppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // One receiver for the life of the process: it compares each broadcast with the day it was
        // created on, which a manifest receiver (a new instance per broadcast) never could.
        IntentFilter dayChange = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        dayChange.addAction(Intent.ACTION_TIME_CHANGED);
        dayChange.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        ContextCompat.registerReceiver(this, new DayChangedBroadcastReceiver(), dayChange, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
