package util

import android.util.Log

object DebugLog {
    /** Logs "[message][value]" under [tag]. */
    @JvmStatic
    fun logValue(value: Any?, message: String, tag: String) {
        Log.d(tag, message + value)
    }
}
