package androidx.camera.core

import android.content.Context
import android.icu.util.TimeUnit
import android.text.InputFilter
import android.widget.EditText
import java.util.Calendar

/** The app's own input and time helpers (not CameraX). */
object c_2 {

    /** Caps [editText] at [maxLength] characters. */
    @JvmStatic
    fun A(context: Context, editText: EditText, maxLength: Int) {
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /**
     * The reminder's trigger time: the day of [dateMillis] at the hour and minute of [timeMillis],
     * less [amount] of [unit] (MINUTE, HOUR or DAY).
     */
    @JvmStatic
    fun p(dateMillis: Long, timeMillis: Long, amount: Int, unit: TimeUnit): Long {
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
