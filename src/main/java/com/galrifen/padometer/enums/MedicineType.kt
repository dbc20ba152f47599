package com.galrifen.padometer.enums

/** The medicine kinds the schedule screen offers; the label is what the reminder row stores. */
enum class MedicineType(val label: String) {
    Pills("Pills"),
    Drops("Drops"),
    Syrup("Syrup"),
    Injection("Injection");

    companion object {
        /** An unknown or missing label reads as Pills, the screen's default. */
        fun fromLabel(label: String?): MedicineType = entries.firstOrNull { it.label == label } ?: Pills
    }
}
