package com.galrifen.padometer.data.preference

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector inside `dataStore.data.map { it[key] }` of PreferenceStore: each Preferences value
 * reaching it goes to [downstream] through emitMapped, which looks [key] up.
 */
class PreferenceKeyCollector(private val downstream: FlowCollector<Any?>, @JvmField val key: Preferences.Key<*>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
