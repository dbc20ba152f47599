package com.google.common.base;

import android.os.Bundle;

/**
 * The app's one-entry Bundle helper (not Guava's): the event parameters of logGAEvents.
 */
public final class a_2 {
    public static Bundle c(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
