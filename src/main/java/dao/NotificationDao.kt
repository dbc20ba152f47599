/*
 * Room DAO for the NotificationData table, whose rows are keyed by reminderId. It covers insert,
 * update and delete, lookups by id or by reminder type, and Flows of all rows or of one row.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galrifen.padometer.data.room.entity.NotificationData
import kotlinx.coroutines.flow.Flow

/** Blocking calls (workers, receivers and IO coroutines use them) plus two observed queries. */
@Dao
interface NotificationDao {
    @Insert
    fun insert(notification: NotificationData): Long

    @Update
    fun update(notification: NotificationData)

    @Delete
    fun delete(notification: NotificationData)

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM NotificationData WHERE reminderId = :id")
    fun getNotification(id: Long): NotificationData?

    @Query("SELECT * FROM NotificationData WHERE reminderType = :type")
    fun getNotificationsByType(type: String): List<NotificationData>

    /**
     * Every row of every user, emitted again whenever the table changes.
     */
    @Query("SELECT * FROM NotificationData")
    fun observeNotifications(): Flow<List<NotificationData>>

    @Query("SELECT * FROM NotificationData WHERE reminderId = :id")
    fun observeNotification(id: Long): Flow<NotificationData?>
}
