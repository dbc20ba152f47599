package dao

import androidx.sqlite.SQLiteConnection
import com.galrifen.padometer.data.room.entity.NotificationData

/**
 * The write lambdas of NotificationDao_Impl taken out as a class, run through performBlocking:
 * [index] 0 inserts [model] (giving its row id), 1 deletes it, 2 updates it.
 */
class NotificationDaoBlock(
    private val impl: NotificationDao_Impl,
    private val model: NotificationData,
    private val index: Int
) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any = when (index) {
        0 -> impl.insertAdapter.insertAndReturnId(connection, model)
        1 -> impl.deleteAdapter.handle(connection, model)
        else -> impl.updateAdapter.handle(connection, model)
    }
}
