package compat

import android.content.Context
import android.graphics.drawable.Drawable

/** [ContextDrawables] under the name RewardedUtils imports. */
object Drawables {
    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = ContextDrawables.getDrawable(context, resId)
}
