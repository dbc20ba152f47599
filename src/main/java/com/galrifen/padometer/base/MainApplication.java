/*
 * Application class that starts Firebase, builds the app-wide dependency component and builds the
 * step counter's foreground notification. onCreate first initializes Firebase, then runs the
 * one-time injection step, and only then hands off to the engine base class's onCreate. Static
 * fields hold the shared preferences, the step notification and its channel name, so other classes
 * can read them without an instance.
 */
package com.galrifen.padometer.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galrifen.padometer.R;
import com.google.firebase.FirebaseApp;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import engine.app.EngineAppApplication;

import injection.ApplicationComponent;
import injection.ComponentSupplierFactory;

@HiltAndroidApp
public final class MainApplication extends EngineAppApplication implements GeneratedComponentManagerHolder {
    /** The default preferences, as the step-counter classes share them. */
    public static SharedPreferences preferences;
    /** The step service's foreground notification, once built. */
    public static Notification stepNotification;
    /** Name of the step service's notification channel. */
    public static String stepChannelName = "Step counter";

    /**
     * Gives Hilt a supplier for the application component; the manager builds the component on the
     * first request and returns that same one afterwards.
     */
    public final ApplicationComponentManager applicationComponentManager =
            new ApplicationComponentManager(new ComponentSupplierFactory(this, 0));
    /**
     * Guards injectDependencies so that its body runs at most once per instance.
     */
    public boolean injected = false;

    public final void injectDependencies() {
        if (!injected) {
            injected = true;
            ApplicationComponent component = (ApplicationComponent) applicationComponentManager.generatedComponent();
            MainApplication application = UnsafeCasts.unsafeCast(this);
        }
    }

    /**
     * Builds the step service's first foreground notification, on its channel.
     */
    public static Notification createStepNotification(Context context) {
        // Takes the channel id from a string resource, so the channel and the builder below always
        // use the same id.
        String channelId = context.getString(R.string.step_notification_channel_id);
        // Notification channels exist only from API 26; below that, NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(channelId, stepChannelName, NotificationManager.IMPORTANCE_HIGH));
        }
        // Each call builds a new notification and overwrites the static field, so the field always
        // holds the latest one built.
        stepNotification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_step_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setOngoing(true)
                .build();
        return stepNotification;
    }

    @Override
    public final GeneratedComponentManager componentManager() {
        return applicationComponentManager;
    }

    @Override
    public final Object generatedComponent() {
        return applicationComponentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {

        // Firebase is initialized before injection and before the base class's onCreate, so both
        // of them run with Firebase already set up.
        FirebaseApp.initializeApp(this);

        injectDependencies();
        super.onCreate();
    }
}
