package com.galrifen.padometer.base;

import com.google.firebase.FirebaseApp;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import engine.app.EngineAppApplication;

import injection.ApplicationComponent;
import injection.ComponentSupplierFactory;

/**
 * Application entry point. It owns the application-level component manager that componentManager()
 * and generatedComponent() both return.
 */
@HiltAndroidApp
public final class MainApplication extends EngineAppApplication implements GeneratedComponentManagerHolder {
    public final ApplicationComponentManager applicationComponentManager =
            new ApplicationComponentManager(new ComponentSupplierFactory(this, 0));
    public boolean injected = false;

    /**
     * The injected flag makes every call after the first return at once, so the component is
     * fetched at most once per instance.
     */
    public final void injectDependencies() {
        if (!injected) {
            injected = true;
            ApplicationComponent component = (ApplicationComponent) applicationComponentManager.generatedComponent();
            MainApplication application = UnsafeCasts.unsafeCast(this);
        }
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

        // Firebase is set up before injection and before super.onCreate, so code started by either
        // can already use the default FirebaseApp.
        FirebaseApp.initializeApp(this);

        injectDependencies();
        super.onCreate();
    }
}
