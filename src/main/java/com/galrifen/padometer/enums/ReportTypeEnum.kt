package com.galrifen.padometer.enums

/**
 * The report types of the list's filter popup. [label] is what the popup filters on, [types] the
 * type strings the report form stores for it (its chips: "LabReport", "MRI", "Scan", ...).
 */
enum class ReportTypeEnum(val label: String, vararg val types: String) {
    LAB_TEST("Lab Test", "LabReport"),
    IMAGING("Imaging", "MRI", "Scan"),
    PRESCRIPTION("Prescription", "Prescription"),
    OTHER("Other", "Other");

    companion object {
        /** The stored type strings a filter label finds; a label of no type finds itself. */
        fun typesOf(label: String): List<String> =
            entries.firstOrNull { it.label == label }?.types?.toList() ?: listOf(label)
    }
}
