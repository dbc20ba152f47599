/*
 * Carries a report's title, type, date, doctor and notes, any of which may be null.
 */
package com.galrifen.padometer.model

data class ReportsFormData(
    val reportTitle: String?,
    val reportType: String?,
    val reportDate: Long?,
    val reportDoctor: String?,
    val reportNotes: String?
)
