package views

import android.view.View

/** The same lookup as [ViewBindings.findChildViewById], under the name the Java screens use. */
object ViewFinder {
    @JvmStatic
    fun find(id: Int, view: View): View? = ViewBindings.findChildViewById(id, view)
}
