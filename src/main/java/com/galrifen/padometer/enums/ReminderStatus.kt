package com.galrifen.padometer.enums

/** The mark of one dose on one day; the label is what the dose_status row stores. */
enum class ReminderStatus(val label: String) {
    DUE("Due"),
    TAKEN("Taken");

    companion object {
        fun fromLabel(label: String?): ReminderStatus = entries.firstOrNull { it.label == label } ?: DUE
    }
}
