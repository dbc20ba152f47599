package tasks

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView

/**
 * Run once the premium screen's plan list is laid out (6 = theme 1, 7 = theme 2): selects the
 * first plan, as a tap on it would.
 */
class DelayedRecyclerSetup(
    @Suppress("UNUSED_PARAMETER") screen: Int,
    private val activity: Activity,
    private val recycler: RecyclerView
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        recycler.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
    }
}
