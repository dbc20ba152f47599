package com.galrifen.padometer.data.preference

import androidx.datastore.core.i_2

/**
 * Passes the value through unchanged, null included, to emit.
 */
internal suspend fun i_2.`emitMapped2`(it: Any?): Unit = run {
                emit(it)
            }
