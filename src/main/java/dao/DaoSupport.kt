package dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

// Statement helpers shared by the hand-written *_Impl classes (what Room's generated code writes
// out inline for every column).

internal fun SQLiteStatement.bindTextOrNull(index: Int, value: String?) =
    if (value == null) bindNull(index) else bindText(index, value)

internal fun SQLiteStatement.bindLongOrNull(index: Int, value: Long?) =
    if (value == null) bindNull(index) else bindLong(index, value)

internal fun SQLiteStatement.text(column: String): String = getText(getColumnIndexOrThrow(this, column))

internal fun SQLiteStatement.long(column: String): Long = getLong(getColumnIndexOrThrow(this, column))

internal fun SQLiteStatement.textOrNull(column: String): String? =
    getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getText(it) }

internal fun SQLiteStatement.longOrNull(column: String): Long? =
    getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getLong(it) }

/**
 * Prepares [sql], binds [args] in order (String as text, any number as integer), steps through
 * every row reading it with [read], and closes the statement.
 */
internal fun <T> SQLiteConnection.queryRows(sql: String, vararg args: Any, read: (SQLiteStatement) -> T): List<T> {
    val statement = prepare(sql)
    try {
        args.forEachIndexed { i, arg ->
            if (arg is String) statement.bindText(i + 1, arg) else statement.bindLong(i + 1, (arg as Number).toLong())
        }
        val rows = mutableListOf<T>()
        while (statement.step()) {
            rows.add(read(statement))
        }
        return rows
    } finally {
        statement.close()
    }
}
