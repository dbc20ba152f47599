package engine.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import engine.app.fcm.GCMPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DayChangedBroadcastReceiver : BroadcastReceiver() {
    /**
     * The day of the last reset, or of this receiver's creation before any reset.
     */
    private var lastDate: Date = Date()
    /**
     * Formatted dates compare by calendar day in the device zone, so two times on the same day
     * match.
     */
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }
    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action
        val currentDate = Date()
        println("Alex DayChangedBroadcastReceiver.onReceive ${dateFormat.format(currentDate) == dateFormat.format(lastDate)}")
        if (action == Intent.ACTION_TIME_CHANGED || action == Intent.ACTION_TIMEZONE_CHANGED || Intent.ACTION_DATE_CHANGED == action) {
            // Reset the per-day counter once the day differs from the one last seen
            if (dateFormat.format(currentDate) != dateFormat.format(lastDate)) {
                println("Alex DayChangedBroadcastReceiver.onReceive ")
                GCMPreferences( context).setLastPerDayCount( 0 )
                lastDate = currentDate
            }
        }
    }
    companion object {
        const val INITIAL_COUNT = 0
    }
}
