/*
 * Declares a private suspend routine that runs an empty block on the main dispatcher and, if
 * anything throws, shows the error in a long toast and prints the stack trace.
 */
package com.galrifen.padometer.ui.activities

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun saveReminder() {
    try {
        withContext(Dispatchers.Main) {

        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Toast.makeText(null, "Error saving reminder: ${e.message}", Toast.LENGTH_LONG).show()
        }
        e.printStackTrace()
    }
}
