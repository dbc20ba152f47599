/*
 * Declares Room access to appointment rows, each tied to a user through userOwnerId. Writes
 * suspend and run once; both reads filter by the owning user and return Flows that re-emit when
 * appointment_data changes.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galrifen.padometer.data.room.entity.AppointmentData
import kotlinx.coroutines.flow.Flow

@Dao
interface UserAppointmentDao {
    @Insert
    suspend fun insertAppointment(appointmentData: AppointmentData): Long

    @Update
    suspend fun updateAppointment(appointmentData: AppointmentData)

    @Delete
    suspend fun deleteAppointment(appointmentData: AppointmentData)

    @Query("SELECT * FROM appointment_data WHERE userOwnerId = :userId")
    fun getAllAppointments(userId: String): Flow<List<AppointmentData>>

    /**
     * Both the id and the owner must match, so an id held by another user yields null.
     */
    @Query("SELECT * FROM appointment_data WHERE appointmentId = :appointmentId AND userOwnerId = :userId")
    fun observeAppointment(appointmentId: Long, userId: String): Flow<AppointmentData?>
}
