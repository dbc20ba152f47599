/*
 * Inserts a dose status without switching dispatcher and ignores any returned id.
 */
package com.galrifen.padometer.viewmodels

import com.galrifen.padometer.data.room.entity.DoseStatus

suspend fun MedicineViewModel.insertDoseStatus(status: DoseStatus) {
    database.insertDoseStatus(status)
}
