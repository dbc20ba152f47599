/*
 * Throws a NullPointerException and catches it at once, logging its message under the tag TAG.
 */
package com.application.appsrc.utils

import android.util.Log

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.saveTextFile() {
    try {
        throw NullPointerException()
    } catch (e: Exception) {

        Log.d("TAG", "saveTextFile: >>${e.message}")
    }
}
