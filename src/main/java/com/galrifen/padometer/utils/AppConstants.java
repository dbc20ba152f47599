/*
 * Logs a Firebase Analytics event whose only parameter is the given string key and value, fetching
 * the analytics instance from the context on each call.
 */
package com.galrifen.padometer.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AppConstants {

    public static void logAnalyticsEvent(Context context, String key, String value, String event) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        getAnalytics(context).logEvent(event, bundle);
    }

    private static FirebaseAnalytics getAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }
}
