/*
 * Declares Room access to the users table keyed by userId: suspending writes, a delete by id
 * alone, and Flows over all users or one user that re-emit when the table changes.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galrifen.padometer.data.room.entity.User
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {
    @Insert
    suspend fun insert(user: User)

    @Update
    suspend fun update(user: User)

    @Query("DELETE FROM users WHERE userId = :userId")
    suspend fun delete(userId: String)

    @Query("SELECT * FROM users")
    fun observeUsers(): Flow<List<User>?>

    @Query("SELECT * FROM users WHERE userId = :userId")
    fun getUser(userId: String): Flow<User?>
}
