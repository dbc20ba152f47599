package listeners

import android.view.View

/** A screen that handles its own views' clicks. */
interface ViewClickListener : View.OnClickListener
