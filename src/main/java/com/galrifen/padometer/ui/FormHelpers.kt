package com.galrifen.padometer.ui

import android.content.Context
import android.icu.util.TimeUnit
import android.net.Uri
import android.text.InputFilter
import android.widget.EditText
import java.io.File
import java.util.Calendar

/** The app's own file, input and time helpers. */
object FormHelpers {
    /** Copies the content at [uri] into the app's files as [name] and gives the copy's path. */
    @JvmStatic
    fun copyToAppFiles(context: Context, uri: Uri, name: String): String {
        val file = File(context.filesDir, name)
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }

    /** Caps [editText] at [maxLength] characters. */
    @JvmStatic
    fun setMaxLength(context: Context, editText: EditText, maxLength: Int) {
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /**
     * The reminder's trigger time: the day of [dateMillis] at the hour and minute of [timeMillis],
     * less [amount] of [unit] (MINUTE, HOUR or DAY).
     */
    @JvmStatic
    fun reminderTriggerTime(dateMillis: Long, timeMillis: Long, amount: Int, unit: TimeUnit): Long {
        val time = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val trigger = Calendar.getInstance().apply {
            timeInMillis = dateMillis
            set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, time.get(Calendar.MINUTE))
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val field = when (unit) {
            TimeUnit.DAY -> Calendar.DAY_OF_MONTH
            TimeUnit.HOUR -> Calendar.HOUR_OF_DAY
            else -> Calendar.MINUTE
        }
        trigger.add(field, -amount)
        return trigger.timeInMillis
    }
}
