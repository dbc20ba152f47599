package dao

import androidx.sqlite.SQLiteConnection
import com.galrifen.padometer.data.room.entity.User

/**
 * The query of UserDao_Impl by id ([index] 2):
 * SELECT * FROM users WHERE userId = ?, giving the user or null.
 */
class UserByIdQuery(private val userId: String, private val index: Int) : (SQLiteConnection) -> User? {
    override fun invoke(connection: SQLiteConnection): User? =
        connection.queryRows("SELECT * FROM users WHERE userId = ?", userId, read = ::readUser).firstOrNull()
}
