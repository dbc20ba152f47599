package com.galrifen.padometer.ui.fragments

/**
 * AddReportsFragment's base: its Hilt_ class, the one that injects it (the Hilt Gradle plugin
 * would have put Hilt_AddReportsFragment there).
 */
typealias BaseBindingFragment<VB> = Hilt_AddReportsFragment<VB>
