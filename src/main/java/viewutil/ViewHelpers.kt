package viewutil

import android.view.View
import androidx.viewbinding.ViewBindings

/** The same lookup as [ViewBindings.findChildViewById], under the name DeleteItemDialog uses. */
object ViewHelpers {
    @JvmStatic
    fun findChildView(id: Int, view: View): View? = ViewBindings.findChildViewById(view, id)
}
