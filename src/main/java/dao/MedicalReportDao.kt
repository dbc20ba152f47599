/*
 * Room DAO for the medical_reports table: two suspend writes and three reads, each read filtered
 * by owner user id and returned as a Flow.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galrifen.padometer.data.room.entity.MedicalReport
import kotlinx.coroutines.flow.Flow

@Dao
interface MedicalReportDao {
    @Insert
    suspend fun insertReport(report: MedicalReport): Long

    @Update
    suspend fun updateReport(report: MedicalReport)

    /**
     * Both ids must match, so another user's report id yields null.
     */
    @Query("SELECT * FROM medical_reports WHERE reportId = :reportId AND userOwnerId = :userId")
    fun getReport(reportId: Int, userId: String): Flow<MedicalReport?>

    @Query("SELECT * FROM medical_reports WHERE userOwnerId = :userId")
    fun getReports(userId: String): Flow<List<MedicalReport>>

    /** Any one report of the user, or null when the user has none. */
    @Query("SELECT * FROM medical_reports WHERE userOwnerId = :userId LIMIT 1")
    fun getAnyReport(userId: String): Flow<MedicalReport?>
}
