/*
 * Drives medicineReminderState from the DAO's filtered reminder flow: loading at start, success
 * for each emitted list, error if the flow throws.
 */
package com.galrifen.padometer.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import state.LoadingState

suspend fun MedicineViewModel.getAllMedicineReminder(
    filter: String
) {
    // Since collect suspends, this returns only after the flow completes or fails.
    database.medicineReminderDao.getAllMedicineReminders(filter)
        .flowOn(Dispatchers.IO)
        // Show the loading state before the first list arrives
        .onStart { medicineReminderState.value = LoadingState() }
        .catch { throwable -> handleMedicineReminderError(throwable) }
        .collect { reminders -> collectMedicineReminders(reminders) }
}
