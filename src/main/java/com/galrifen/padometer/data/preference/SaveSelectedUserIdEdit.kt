/*
 * Stores the given user id under SELECTED_USER_ID, replacing any earlier value.
 */
package com.galrifen.padometer.data.preference

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.saveSelectedUserIdEdit(userId: String) {
        this[PreferenceStore.SELECTED_USER_ID] = userId
    }
