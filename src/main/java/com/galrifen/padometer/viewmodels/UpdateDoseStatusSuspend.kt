/*
 * Passes a changed dose status to the DAO's update call on the caller's dispatcher.
 */
package com.galrifen.padometer.viewmodels

import com.galrifen.padometer.data.room.entity.DoseStatus

suspend fun MedicineViewModel.updateDoseStatus(status: DoseStatus) {
    database.doseStatusDao.updateDoseStatus(status)
}
