package timer

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import engine.app.R
import kotlin.jvm.internal.Ref

/**
 * The "continue with ads" countdown of a premium screen opened from the splash (3 = theme 1,
 * 4 = theme 2): shows the seconds left, then hides the countdown and shows the ways out.
 */
class ContinueCountdownTask(private val screen: Int, private val activity: Activity, private val seconds: Ref.IntRef) :
    Runnable {
    private val handler = Handler(Looper.getMainLooper())

    override fun run() {
        if (activity.isFinishing) return
        if (seconds.element > 0) {
            activity.findViewById<TextView>(R.id.continue_timer_text)?.text = seconds.element.toString()
            seconds.element--
            handler.postDelayed(this, 1000)
            return
        }
        val theme1 = screen == 3
        activity.findViewById<View>(if (theme1) R.id.time_layout else R.id.continue_container)?.visibility = View.GONE
        activity.findViewById<View>(if (theme1) R.id.continue_txt else R.id.restore_text_view)?.visibility = View.VISIBLE
        activity.findViewById<View>(if (theme1) R.id.close else R.id.close_image)?.visibility = View.VISIBLE
    }
}
