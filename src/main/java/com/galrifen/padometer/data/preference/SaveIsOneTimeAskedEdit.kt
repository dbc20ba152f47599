/*
 * Marks IS_ONE_TIME_ASKED as true in the given mutable preferences, overwriting any earlier value.
 */
package com.galrifen.padometer.data.preference

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.saveIsOneTimeAskedEdit() {
        this[PreferenceStore.IS_ONE_TIME_ASKED] = true
    }
