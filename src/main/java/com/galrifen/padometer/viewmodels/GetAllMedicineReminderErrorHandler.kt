/*
 * Sets an error state holding the failure's message, which may be null.
 */
package com.galrifen.padometer.viewmodels

import state.ErrorState

internal fun MedicineViewModel.handleMedicineReminderError(throwable: Throwable) {
    medicineReminderState.value = ErrorState(throwable.message)
}
