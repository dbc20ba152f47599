package com.galrifen.padometer.data.room

import com.galrifen.padometer.data.room.entity.MedicalReport
import dao.MedicalReportDao
import kotlinx.coroutines.flow.Flow

class MedicalReportRepository(val reportsDao: MedicalReportDao) {
    /** One report of the user, or null while the user has none. */
    fun isReportPresent(userId: String): Flow<MedicalReport?> = reportsDao.getAnyReport(userId)
}
