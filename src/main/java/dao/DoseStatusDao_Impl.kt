/*
 * Runs the dose_status queries of DoseStatusDao on Room's connection API. The insert and update
 * adapters share bindDose for the five columns. Writes run in a transaction through
 * performSuspending, and the lookup reads its rows with queryRows.
 */
package dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.galrifen.padometer.data.room.entity.DoseStatus

class DoseStatusDao_Impl(private val __db: RoomDatabase) : DoseStatusDao {
    private val __insertAdapterOfDoseStatus = object : EntityInsertAdapter<DoseStatus>() {
        // nullif turns a doseId of 0 into NULL so SQLite assigns the id; any other id is inserted
        // as given, and OR ABORT makes a constraint clash throw.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `dose_status` (`doseId`,`reminderId`,`scheduledTime`,`specificTimeMillisFromMidnight`,`status`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: DoseStatus) = bindDose(statement, entity)
    }

    private val __updateAdapterOfDoseStatus = object : EntityDeleteOrUpdateAdapter<DoseStatus>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `dose_status` SET `doseId` = ?,`reminderId` = ?,`scheduledTime` = ?,`specificTimeMillisFromMidnight` = ?,`status` = ? WHERE `doseId` = ?"

        override fun bind(statement: SQLiteStatement, entity: DoseStatus) {
            bindDose(statement, entity)
            // Parameter 6 is the WHERE key. For doseId 7 the statement sets doseId = 7 and updates
            // the row whose doseId is 7, so an update never moves a row to another id.
            statement.bindLong(6, entity.doseId)
        }
    }

    override suspend fun insertDoseStatus(status: DoseStatus): Long = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfDoseStatus.insertAndReturnId(_connection, status)
    }

    override suspend fun updateDoseStatus(status: DoseStatus) = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfDoseStatus.handle(_connection, status)
        Unit
    }

    /**
     * Read-only and outside a transaction; only the first matching row is kept, and no match gives
     * null.
     */
    override suspend fun getDoseStatus(reminderId: Long, scheduledTime: String, time: Long): DoseStatus? =
        performSuspending(__db, true, false) { _connection ->
            _connection.queryRows(
                "SELECT * FROM dose_status WHERE reminderId = ? AND scheduledTime = ? AND specificTimeMillisFromMidnight = ?",
                reminderId, scheduledTime, time
            ) {
                DoseStatus(
                    doseId = it.long("doseId"),
                    reminderId = it.long("reminderId"),
                    scheduledTime = it.text("scheduledTime"),
                    specificTimeMillisFromMidnight = it.long("specificTimeMillisFromMidnight"),
                    status = it.text("status")
                )
            }.firstOrNull()
        }

    /**
     * Parameter indices 1 to 5 follow the column order written in both the INSERT and the UPDATE
     * statements.
     */
    private fun bindDose(statement: SQLiteStatement, entity: DoseStatus) {
        statement.bindLong(1, entity.doseId)
        statement.bindLong(2, entity.reminderId)
        statement.bindText(3, entity.scheduledTime)
        statement.bindLong(4, entity.specificTimeMillisFromMidnight)
        statement.bindText(5, entity.status)
    }
}
