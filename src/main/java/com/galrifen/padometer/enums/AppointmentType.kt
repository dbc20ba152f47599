package com.galrifen.padometer.enums

/** How an appointment takes place; [label] is what appointment_data.appointmentType stores. */
enum class AppointmentType(val label: String) {
    IN_PERSON_VISIT("In-Person Visit"),
    VIDEO_CALL("Video Call"),
}
