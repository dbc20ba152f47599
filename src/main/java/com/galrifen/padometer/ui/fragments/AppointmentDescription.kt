package com.galrifen.padometer.ui.fragments

import com.galrifen.padometer.data.room.entity.AppointmentData
import java.text.SimpleDateFormat
import java.util.Locale

/** The appointment's day and time, as the create screen shows them. */
val AppointmentData.slot: String
    get() = listOfNotNull(
        appointmentDate?.let { SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(it) },
        appointmentTime?.let { SimpleDateFormat("hh:mm a", Locale.getDefault()).format(it) },
    ).joinToString("  ")

/**
 * The details screen's text: reason, doctor, place, type, day and time, and the video link (the
 * screen turns it into a web link), one a line.
 */
val AppointmentData.description: String
    get() = listOfNotNull(appointmentReason, doctorName, hospitalName, appointmentType, slot, appointmentLink)
        .filter { it.isNotBlank() }
        .joinToString("\n")
