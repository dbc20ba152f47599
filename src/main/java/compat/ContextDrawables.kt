package compat

import android.content.Context
import android.graphics.drawable.Drawable

/** [Drawables.getDrawable] under the name LanguageActivity imports. */
object ContextDrawables {
    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = Drawables.getDrawable(context, resId)
}
