package views

import android.view.View

/** Looks a view up below a layout root the way generated view bindings do. */
object ViewBindings {
    @JvmStatic
    fun findChildViewById(id: Int, view: View): View? =
        androidx.viewbinding.ViewBindings.findChildViewById(view, id)
}
