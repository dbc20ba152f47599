/*
 * Publishes each list the reminder flow emits as a success state, replacing any earlier loading or
 * error state.
 */
package com.galrifen.padometer.viewmodels

import com.galrifen.padometer.data.room.entity.MedicineReminder
import state.SuccessState

internal fun MedicineViewModel.collectMedicineReminders(reminders: List<MedicineReminder>) {
    medicineReminderState.value = SuccessState(reminders)
}
