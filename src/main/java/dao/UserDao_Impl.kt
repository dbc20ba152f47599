/*
 * Implements the user DAO through the roomDatabase held by its UserDatabase superclass. Writes run
 * in a writable transaction via performSuspending, and reads are createFlow queries on the users
 * table. bindUser and readUser map User to its eight columns; readUser is top level so
 * UserByIdQuery can reuse it.
 */
package dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.galrifen.padometer.data.room.entity.User
import kotlinx.coroutines.flow.Flow

class UserDao_Impl(__db: RoomDatabase) : UserDatabase(__db), UserDao {
    private val __insertAdapterOfUser = object : EntityInsertAdapter<User>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `users` (`userId`,`name`,`gender`,`userType`,`imageUri`,`age`,`relation`,`phoneNo`) VALUES (?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: User) = bindUser(statement, entity)
    }

    private val __updateAdapterOfUser = object : EntityDeleteOrUpdateAdapter<User>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `users` SET `userId` = ?,`name` = ?,`gender` = ?,`userType` = ?,`imageUri` = ?,`age` = ?,`relation` = ?,`phoneNo` = ? WHERE `userId` = ?"

        override fun bind(statement: SQLiteStatement, entity: User) {
            bindUser(statement, entity)
            // Index 9 is the WHERE userId placeholder, so the row updated is the one with this
            // user's id.
            statement.bindText(9, entity.userId)
        }
    }

    /**
     * Uses insert rather than insertAndReturnId, so no row id comes back; OR ABORT makes a
     * constraint conflict throw.
     */
    override suspend fun insert(user: User) = performSuspending(roomDatabase, false, true) { _connection ->
        __insertAdapterOfUser.insert(_connection, user)
    }

    override suspend fun update(user: User) = performSuspending(roomDatabase, false, true) { _connection ->
        __updateAdapterOfUser.handle(_connection, user)
        Unit
    }

    override suspend fun delete(userId: String) = performSuspending(roomDatabase, false, true) { _connection ->
        _connection.queryRows("DELETE FROM users WHERE userId = ?", userId) {}
        Unit
    }

    override fun observeUsers(): Flow<List<User>?> = createFlow(roomDatabase, false, arrayOf("users")) { _connection ->
        _connection.queryRows("SELECT * FROM users", read = ::readUser)
    }

    /**
     * The query object reads at most one row, so the flow emits null when no user has that id, and
     * it re-emits on any change to users.
     */
    override fun getUser(userId: String): Flow<User?> =
        createFlow(roomDatabase, false, arrayOf("users"), UserByIdQuery(userId, 2))

    private fun bindUser(statement: SQLiteStatement, entity: User) {
        statement.bindText(1, entity.userId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.gender)
        statement.bindTextOrNull(4, entity.userType)
        statement.bindTextOrNull(5, entity.imageUri)
        // age is a nullable Int, widened to Long or bound as NULL; readUser narrows it back with
        // toInt.
        statement.bindLongOrNull(6, entity.age?.toLong())
        statement.bindTextOrNull(7, entity.relation)
        statement.bindTextOrNull(8, entity.phoneNo)
    }
}

internal fun readUser(statement: SQLiteStatement) = User(
    userId = statement.text("userId"),
    name = statement.text("name"),
    gender = statement.text("gender"),
    userType = statement.textOrNull("userType"),
    imageUri = statement.textOrNull("imageUri"),
    age = statement.longOrNull("age")?.toInt(),
    relation = statement.textOrNull("relation"),
    phoneNo = statement.textOrNull("phoneNo")
)
