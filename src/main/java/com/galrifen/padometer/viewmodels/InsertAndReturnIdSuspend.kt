/*
 * Inserts a dose status on the IO dispatcher and returns the Long id that
 * database.insertDoseStatus gives back.
 */
package com.galrifen.padometer.viewmodels

import com.galrifen.padometer.data.room.entity.DoseStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MedicineViewModel.insertAndReturnId(status: DoseStatus): Long {
    var id: Long = 0
    withContext(Dispatchers.IO) {
        id = database.insertDoseStatus(status)
    }
    return id
}
