package com.galrifen.padometer.data.room

import com.galrifen.padometer.data.room.entity.DoseStatus
import dao.DoseStatusDao
import dao.MedicineReminderDao

class MedicineRepository(val medicineReminderDao: MedicineReminderDao, val doseStatusDao: DoseStatusDao) {
    /** Inserts the dose mark and gives its new row id. */
    suspend fun insertDoseStatus(status: DoseStatus): Long = doseStatusDao.insertDoseStatus(status)
}
