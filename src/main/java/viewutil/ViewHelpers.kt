package viewutil

import android.view.View
import views.ViewBindings

/** The same lookup as [ViewBindings.findChildViewById] (and views.ViewFinder), under the name DeleteItemDialog uses. */
object ViewHelpers {
    @JvmStatic
    fun findChildView(id: Int, view: View): View? = ViewBindings.findChildViewById(id, view)
}
