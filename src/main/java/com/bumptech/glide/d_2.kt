package com.bumptech.glide

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

/** The drawable lookup ProfileActivity uses (AppCompat's, not Glide's). */
@Suppress("ClassName")
object d_2 {
    @JvmStatic
    fun t(context: Context, resId: Int): Drawable? = AppCompatResources.getDrawable(context, resId)
}
