/*
 * Removes one stored medicine reminder by passing it to the reminder DAO.
 */
package com.galrifen.padometer.viewmodels

import com.galrifen.padometer.data.room.entity.MedicineReminder

suspend fun MedicineViewModel.deleteMedicineReminder(reminder: MedicineReminder) {
    database.medicineReminderDao.deleteMedicineReminder(reminder)
}
