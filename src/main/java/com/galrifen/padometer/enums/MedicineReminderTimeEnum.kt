package com.galrifen.padometer.enums

/** How a medicine reminder repeats; the label is what the reminder row stores as its frequency. */
enum class MedicineReminderTimeEnum(val label: String) {
    ONCE_DAILY("Once Daily"),
    SPECIFIC_DAYS_WEEKLY("Specific Days of the Week (Custom)");

    companion object {
        fun fromLabel(label: String?): MedicineReminderTimeEnum? = entries.firstOrNull { it.label == label }
    }
}
