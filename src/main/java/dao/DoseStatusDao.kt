package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galrifen.padometer.data.room.entity.DoseStatus

@Dao
interface DoseStatusDao {
    @Insert
    suspend fun insertDoseStatus(status: DoseStatus): Long

    @Update
    suspend fun updateDoseStatus(status: DoseStatus)

    /** The dose of one reminder at one day key and time of day, if marked already. */
    @Query("SELECT * FROM dose_status WHERE reminderId = :reminderId AND scheduledTime = :scheduledTime AND specificTimeMillisFromMidnight = :time")
    suspend fun getDoseStatus(reminderId: Long, scheduledTime: String, time: Long): DoseStatus?
}
