/*
 * Runs the NotificationDao queries on Room's connection API, without coroutines for the one-shot
 * calls. Each write hands performBlocking a NotificationDaoBlock that carries this object, the row
 * and an operation index, and runs inside a transaction. That block uses the three internal
 * adapters, which all bind through bindNotification. One-shot reads are read-only performBlocking
 * calls, and the two observed queries go through observe and createFlow.
 */
package dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.galrifen.padometer.data.room.entity.NotificationData
import converters.ListConverters
import kotlinx.coroutines.flow.Flow

class NotificationDao_Impl(@JvmField val db: RoomDatabase) : NotificationDao {
    private val __listConverters = ListConverters()

    /**
     * Internal rather than private so NotificationDaoBlock, which runs the writes, can reach the
     * adapters.
     */
    internal val insertAdapter = object : EntityInsertAdapter<NotificationData>() {
        // nullif turns a reminderId of 0 into NULL so SQLite assigns the id that insert returns.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `NotificationData` (`reminderId`,`userOwnerId`,`relatedTypeId`,`reminderType`,`nameForDoctorOrMedicine`,`medicineType`,`startDate`,`endDate`,`frequency`,`medicineTimes`,`daysOfWeek`,`reasonForVisit`,`location`,`actualVisitTime`,`viewType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: NotificationData) = bindNotification(statement, entity)
    }

    internal val updateAdapter = object : EntityDeleteOrUpdateAdapter<NotificationData>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `NotificationData` SET `reminderId` = ?,`userOwnerId` = ?,`relatedTypeId` = ?,`reminderType` = ?,`nameForDoctorOrMedicine` = ?,`medicineType` = ?,`startDate` = ?,`endDate` = ?,`frequency` = ?,`medicineTimes` = ?,`daysOfWeek` = ?,`reasonForVisit` = ?,`location` = ?,`actualVisitTime` = ?,`viewType` = ? WHERE `reminderId` = ?"

        override fun bind(statement: SQLiteStatement, entity: NotificationData) {
            bindNotification(statement, entity)
            // Parameter 16 is the WHERE key after the fifteen SET values.
            statement.bindLong(16, entity.reminderId)
        }
    }

    internal val deleteAdapter = object : EntityDeleteOrUpdateAdapter<NotificationData>() {
        override fun createQuery(): String = "DELETE FROM `NotificationData` WHERE `reminderId` = ?"

        override fun bind(statement: SQLiteStatement, entity: NotificationData) = statement.bindLong(1, entity.reminderId)
    }

    /**
     * Index 0 selects the insert branch; the block returns Any, so the row id is cast back to
     * Long.
     */
    override fun insert(notification: NotificationData): Long =
        performBlocking(db, false, true, NotificationDaoBlock(this, notification, 0)) as Long

    override fun update(notification: NotificationData) {
        // NotificationDaoBlock sends any index other than 0 or 1 to its update branch; 2 is the
        // value used here.
        performBlocking(db, false, true, NotificationDaoBlock(this, notification, 2))
    }

    override fun delete(notification: NotificationData) {
        // Index 1 deletes by reminderId alone; a missing id deletes nothing.
        performBlocking(db, false, true, NotificationDaoBlock(this, notification, 1))
    }

    /**
     * Read-only and outside a transaction, it blocks the calling thread until the query returns;
     * the result is the first matching row or null.
     */
    override fun getNotification(id: Long): NotificationData? = performBlocking(db, true, false) { _connection ->
        _connection.queryRows("SELECT * FROM NotificationData WHERE reminderId = ?", id, read = ::readNotification).firstOrNull()
    }

    /**
     * Gives an empty list when no row has that type.
     */
    override fun getNotificationsByType(type: String): List<NotificationData> = performBlocking(db, true, false) { _connection ->
        _connection.queryRows("SELECT * FROM NotificationData WHERE reminderType = ?", type, read = ::readNotification)
    }

    override fun observeNotifications(): Flow<List<NotificationData>> = observe { _connection ->
        _connection.queryRows("SELECT * FROM NotificationData", read = ::readNotification)
    }

    override fun observeNotification(id: Long): Flow<NotificationData?> = observe { _connection ->
        _connection.queryRows("SELECT * FROM NotificationData WHERE reminderId = ?", id, read = ::readNotification).firstOrNull()
    }

    /**
     * Both observed queries watch only the NotificationData table and rerun after every write to
     * it.
     */
    private fun <R> observe(block: (SQLiteConnection) -> R): Flow<R> = createFlow(db, false, arrayOf("NotificationData"), block)

    /**
     * Indices follow the INSERT column order. Nullable fields bind NULL through the OrNull
     * helpers, and the time and weekday lists go through ListConverters.
     */
    private fun bindNotification(statement: SQLiteStatement, entity: NotificationData) {
        statement.bindLong(1, entity.reminderId)
        statement.bindText(2, entity.userOwnerId)
        statement.bindLong(3, entity.relatedTypeId)
        statement.bindText(4, entity.reminderType)
        statement.bindText(5, entity.nameForDoctorOrMedicine)
        statement.bindTextOrNull(6, entity.medicineType)
        statement.bindLongOrNull(7, entity.startDate)
        statement.bindLongOrNull(8, entity.endDate)
        statement.bindTextOrNull(9, entity.frequency)
        statement.bindTextOrNull(10, __listConverters.fromLongList(entity.medicineTimes))
        statement.bindTextOrNull(11, __listConverters.fromIntList(entity.daysOfWeek))
        statement.bindTextOrNull(12, entity.reasonForVisit)
        statement.bindTextOrNull(13, entity.location)
        statement.bindLongOrNull(14, entity.actualVisitTime)
        statement.bindLong(15, entity.viewType.toLong())
    }

    /**
     * Reads by column name; nullable columns use the OrNull readers, and viewType is narrowed from
     * Long to Int.
     */
    private fun readNotification(statement: SQLiteStatement) = NotificationData(
        reminderId = statement.long("reminderId"),
        userOwnerId = statement.text("userOwnerId"),
        relatedTypeId = statement.long("relatedTypeId"),
        reminderType = statement.text("reminderType"),
        nameForDoctorOrMedicine = statement.text("nameForDoctorOrMedicine"),
        medicineType = statement.textOrNull("medicineType"),
        startDate = statement.longOrNull("startDate"),
        endDate = statement.longOrNull("endDate"),
        frequency = statement.textOrNull("frequency"),
        medicineTimes = __listConverters.toLongList(statement.textOrNull("medicineTimes")),
        daysOfWeek = __listConverters.toIntList(statement.textOrNull("daysOfWeek")),
        reasonForVisit = statement.textOrNull("reasonForVisit"),
        location = statement.textOrNull("location"),
        actualVisitTime = statement.longOrNull("actualVisitTime"),
        viewType = statement.long("viewType").toInt()
    )
}
