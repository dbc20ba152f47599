package com.galrifen.padometer.enums

/**
 * The report types of the list's filter popup. [label] is what the popup filters on, [types] the
 * other type strings the report form stores for it (its chips: "LabReport", "MRI", "Scan").
 */
enum class ReportTypeEnum(val label: String, vararg val types: String) {
    LAB_TEST("Lab Test", "LabReport"),
    IMAGING("Imaging", "MRI", "Scan"),
    PRESCRIPTION("Prescription"),
    OTHER("Other");

    companion object {
        /** The stored type strings a filter label finds: the label itself and its type's others. */
        fun typesOf(label: String): List<String> =
            listOf(label) + entries.firstOrNull { it.label == label }?.types.orEmpty()
    }
}
