package androidx.room.support

import androidx.sqlite.SQLiteConnection
import com.galrifen.padometer.data.room.entity.User
import dao.queryRows
import dao.readUser

/**
 * A query lambda of UserDao_Impl taken out as a class; [index] 2 is the one kept here:
 * SELECT * FROM users WHERE userId = ?, giving the user or null.
 */
class d_2(private val userId: String, private val index: Int) : (SQLiteConnection) -> User? {
    override fun invoke(connection: SQLiteConnection): User? =
        connection.queryRows("SELECT * FROM users WHERE userId = ?", userId, read = ::readUser).firstOrNull()
}
