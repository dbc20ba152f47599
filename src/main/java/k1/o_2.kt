package k1

import android.view.View
import androidx.viewbinding.ViewBindings

/** The same lookup as [ViewBindings.findChildViewById], under the name the sheets use. */
@Suppress("ClassName")
object o_2 {
    @JvmStatic
    fun p(id: Int, view: View): View? = ViewBindings.findChildViewById(view, id)
}
