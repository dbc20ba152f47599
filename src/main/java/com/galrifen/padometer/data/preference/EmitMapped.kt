package com.galrifen.padometer.data.preference

import androidx.datastore.preferences.core.Preferences

/**
 * Emits the value stored under the collector's key in the Preferences it is given, null when unset.
 */
internal suspend fun PreferenceKeyCollector.emitMapped(it: Any?): Unit = run {
                emit((it as Preferences)[key])
            }
