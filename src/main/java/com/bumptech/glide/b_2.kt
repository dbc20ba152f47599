package com.bumptech.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.BaseRequestOptions

/**
 * The premium screens' names for Glide's load chain: d = with, l = load, a = apply, y = into.
 */
class b_2 private constructor(private val manager: RequestManager) {
    fun l(url: String?): Load = Load(manager.load(url))

    class Load(private var builder: RequestBuilder<Drawable>) {
        fun a(options: BaseRequestOptions<*>): Load = apply { builder = builder.apply(options) }

        fun y(view: ImageView) = builder.into(view)
    }

    companion object {
        @JvmStatic
        fun d(context: Context): b_2 = b_2(Glide.with(context))
    }
}
