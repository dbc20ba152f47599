package com.galrifen.padometer

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (Room, DataStore and the screens' saves answer from other threads). */
fun awaitMainLooper(tries: Int = 250, pauseMillis: Long = 20, done: () -> Boolean) {
    repeat(tries) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(pauseMillis)
    }
    throw AssertionError("condition never met")
}
