/*
 * Room DAO for medicine reminders: suspend insert, update and delete, Flow reads scoped to a user,
 * and a one-shot read by id alone.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galrifen.padometer.data.room.entity.MedicineReminder
import kotlinx.coroutines.flow.Flow

@Dao
interface MedicineReminderDao {
    @Insert
    suspend fun insert(reminder: MedicineReminder): Long

    @Update
    suspend fun update(reminder: MedicineReminder)

    @Delete
    suspend fun deleteMedicineReminder(reminder: MedicineReminder)

    /** The reminders of one user ([filter] is the user id). */
    @Query("SELECT * FROM medicine_reminders WHERE userOwnerId = :filter")
    fun getAllMedicineReminders(filter: String): Flow<List<MedicineReminder>>

    @Query("SELECT * FROM medicine_reminders WHERE reminderId = :reminderId AND userOwnerId = :userId")
    fun getMedicineReminder(reminderId: Long, userId: String): Flow<MedicineReminder?>

    /**
     * Unlike getMedicineReminder, it checks no owner and returns a single value instead of a Flow;
     * it gives null when the id is absent.
     */
    @Query("SELECT * FROM medicine_reminders WHERE reminderId = :reminderId")
    suspend fun getMedicineReminderById(reminderId: Long): MedicineReminder?
}
