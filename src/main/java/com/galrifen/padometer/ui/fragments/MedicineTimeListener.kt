package com.galrifen.padometer.ui.fragments

/** What the medicine time sheet reports: closed without a choice, or a time of day. */
interface MedicineTimeListener {
    fun back()
    fun save(hour: Int, minute: Int)
}
