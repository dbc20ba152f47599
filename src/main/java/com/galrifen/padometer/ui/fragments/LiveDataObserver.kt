package com.galrifen.padometer.ui.fragments

import androidx.lifecycle.Observer

/** A LiveData observer running [block] on each value. The second argument is not read. */
class LiveDataObserver<T>(private val block: (T) -> Unit, @Suppress("UNUSED_PARAMETER") flag: Boolean) : Observer<T> {
    override fun onChanged(value: T) = block(value)
}
