/*
 * Marks USER_LOGGED_IN as true in the given mutable preferences, overwriting any earlier value.
 */
package com.galrifen.padometer.data.preference

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.saveUserLoggedInEdit() {
        this[PreferenceStore.USER_LOGGED_IN] = true
    }
