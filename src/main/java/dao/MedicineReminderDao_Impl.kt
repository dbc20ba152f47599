/*
 * Runs the MedicineReminderDao queries on Room's connection API. bindReminder writes the ten
 * columns for insert and update, converting the times, weekday and status lists to text with
 * ListConverters, and readReminder converts them back. Writes run in a transaction through
 * performSuspending. The user-scoped reads are Flows from createFlow that rerun after any write to
 * medicine_reminders, and the by-id read is a one-shot suspend query.
 */
package dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.galrifen.padometer.data.room.entity.MedicineReminder
import converters.ListConverters
import kotlinx.coroutines.flow.Flow

class MedicineReminderDao_Impl(private val __db: RoomDatabase) : MedicineReminderDao {
    private val __listConverters = ListConverters()

    private val __insertAdapterOfMedicineReminder = object : EntityInsertAdapter<MedicineReminder>() {
        // There is no nullif around the first parameter here, so reminderId is stored exactly as
        // bound, 0 included, and OR ABORT makes a constraint clash throw.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `medicine_reminders` (`reminderId`,`userOwnerId`,`medicineType`,`name`,`startDate`,`endDate`,`frequency`,`times`,`daysOfWeek`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: MedicineReminder) = bindReminder(statement, entity)
    }

    private val __updateAdapterOfMedicineReminder = object : EntityDeleteOrUpdateAdapter<MedicineReminder>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `medicine_reminders` SET `reminderId` = ?,`userOwnerId` = ?,`medicineType` = ?,`name` = ?,`startDate` = ?,`endDate` = ?,`frequency` = ?,`times` = ?,`daysOfWeek` = ?,`status` = ? WHERE `reminderId` = ?"

        override fun bind(statement: SQLiteStatement, entity: MedicineReminder) {
            bindReminder(statement, entity)
            // Parameter 11 is the WHERE key, matched against the reminderId that the SET also
            // writes.
            statement.bindLong(11, entity.reminderId)
        }
    }

    private val __deleteAdapterOfMedicineReminder = object : EntityDeleteOrUpdateAdapter<MedicineReminder>() {
        override fun createQuery(): String = "DELETE FROM `medicine_reminders` WHERE `reminderId` = ?"

        // Only reminderId is bound, so the delete ignores every other field of the passed entity;
        // if no row matches, nothing is deleted.
        override fun bind(statement: SQLiteStatement, entity: MedicineReminder) = statement.bindLong(1, entity.reminderId)
    }

    override suspend fun insert(reminder: MedicineReminder): Long = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfMedicineReminder.insertAndReturnId(_connection, reminder)
    }

    override suspend fun update(reminder: MedicineReminder) = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfMedicineReminder.handle(_connection, reminder)
        Unit
    }

    override suspend fun deleteMedicineReminder(reminder: MedicineReminder) = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfMedicineReminder.handle(_connection, reminder)
        Unit
    }

    /**
     * The filter value is compared with userOwnerId; any write to medicine_reminders makes the
     * Flow query again.
     */
    override fun getAllMedicineReminders(filter: String): Flow<List<MedicineReminder>> =
        createFlow(__db, false, arrayOf("medicine_reminders")) { _connection ->
            _connection.queryRows("SELECT * FROM medicine_reminders WHERE userOwnerId = ?", filter, read = ::readReminder)
        }

    /**
     * Both ids must match; another user's reminder id emits null.
     */
    override fun getMedicineReminder(reminderId: Long, userId: String): Flow<MedicineReminder?> =
        createFlow(__db, false, arrayOf("medicine_reminders")) { _connection ->
            _connection.queryRows(
                "SELECT * FROM medicine_reminders WHERE reminderId = ? AND userOwnerId = ?", reminderId, userId,
                read = ::readReminder
            ).firstOrNull()
        }

    /**
     * Read-only, with no transaction and no observation; it returns the first match or null.
     */
    override suspend fun getMedicineReminderById(reminderId: Long): MedicineReminder? = performSuspending(__db, true, false) { _connection ->
        _connection.queryRows("SELECT * FROM medicine_reminders WHERE reminderId = ?", reminderId, read = ::readReminder).firstOrNull()
    }

    private fun bindReminder(statement: SQLiteStatement, entity: MedicineReminder) {
        statement.bindLong(1, entity.reminderId)
        statement.bindText(2, entity.userOwnerId)
        statement.bindTextOrNull(3, entity.medicineType)
        statement.bindText(4, entity.name)
        statement.bindLong(5, entity.startDate)
        statement.bindLong(6, entity.endDate)
        statement.bindText(7, entity.frequency)
        // Lists become text through ListConverters; when a converter returns null, the column is
        // bound as NULL.
        statement.bindTextOrNull(8, __listConverters.fromLongList(entity.times))
        statement.bindTextOrNull(9, __listConverters.fromIntList(entity.daysOfWeek))
        statement.bindTextOrNull(10, __listConverters.fromStringList(entity.status))
    }

    /**
     * The times list is read with text() and its converted value is asserted with !!, so a null
     * result throws NullPointerException; weekdays and status may come back null.
     */
    private fun readReminder(statement: SQLiteStatement) = MedicineReminder(
        reminderId = statement.long("reminderId"),
        userOwnerId = statement.text("userOwnerId"),
        medicineType = statement.textOrNull("medicineType"),
        name = statement.text("name"),
        startDate = statement.long("startDate"),
        endDate = statement.long("endDate"),
        frequency = statement.text("frequency"),
        times = __listConverters.toLongList(statement.text("times"))!!,
        daysOfWeek = __listConverters.toIntList(statement.textOrNull("daysOfWeek")),
        status = __listConverters.toStringList(statement.textOrNull("status"))
    )
}
