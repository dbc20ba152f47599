package com.galrifen.padometer.ui.fragments

/**
 * MedicineDetailsFragment's base: its Hilt_ class, the one that injects it (the Hilt Gradle
 * plugin would have put Hilt_MedicineDetailsFragment there).
 */
typealias HiltBaseFragment<VB> = Hilt_MedicineDetailsFragment<VB>
