package com.galrifen.padometer.ui.fragments

/** What a sheet hands back to the screen that opened it (a picked option or profile id, an image uri). */
typealias ClickListener = (String) -> Unit
