package com.galrifen.padometer.enums

import android.icu.util.TimeUnit

/**
 * When an appointment's reminder fires: [amount] of [timeUnit] before the appointment. The order
 * is the order of the reminder sheet's options. CUSTOM_TIME takes its amount and unit from the
 * screen.
 */
enum class AppointmentReminderTimeEnum(val label: String, val amount: Int, val timeUnit: TimeUnit) {
    AT_TIME("At the time of the appointment", 0, TimeUnit.MINUTE),
    BEFORE_15_MIN("15 minutes before", 15, TimeUnit.MINUTE),
    BEFORE_30_MIN("30 minutes before", 30, TimeUnit.MINUTE),
    BEFORE_1_HOUR("1 hour before", 1, TimeUnit.HOUR),
    BEFORE_2_HOUR("2 hours before", 2, TimeUnit.HOUR),
    BEFORE_1_DAY("1 day before", 1, TimeUnit.DAY),
    CUSTOM_TIME("Custom", 0, TimeUnit.MINUTE),
}
