package com.galrifen.padometer.kotlin.listner

/**
 * Implemented by the activity hosting the splash pages; a page asks it for the next one.
 */
interface OnNextFragmentSplashListner {
    fun onNextFragment(position: Int)
}
