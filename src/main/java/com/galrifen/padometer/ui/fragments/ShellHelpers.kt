package com.galrifen.padometer.ui.fragments

import android.view.View
import androidx.lifecycle.Observer
import extensions.hide
import extensions.show

/** What a sheet hands back to the screen that opened it (a picked option or profile id, an image uri). */
typealias ClickListener = (String) -> Unit

/** An observer running [block] on each value; with [skipNull] set, null values are passed over. */
class LiveDataObserver<T>(private val block: (T) -> Unit, private val skipNull: Boolean) : Observer<T> {
    override fun onChanged(value: T) {
        if (value != null || !skipNull) block(value)
    }
}

/** Shows the premium banner (remove-ads prompt). */
fun protectLockedTestBanner(view: View) = view.show()

/** Hides the premium banner. */
fun hideLockedTestBanner(view: View) = view.hide()
