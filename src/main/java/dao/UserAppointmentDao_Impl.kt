/*
 * Implements the appointment DAO over a RoomDatabase by binding SQL statements by position. Three
 * adapters hold the insert, update and delete SQL. The write methods run them in a writable
 * transaction through performSuspending. The reads wrap a query in createFlow, so it re-runs when
 * appointment_data is invalidated. bindAppointment and readAppointment are the one mapping between
 * AppointmentData and the thirteen columns, shared by insert and update and by both reads.
 */
package dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.galrifen.padometer.data.room.entity.AppointmentData
import kotlinx.coroutines.flow.Flow

class UserAppointmentDao_Impl(private val __db: RoomDatabase) : UserAppointmentDao {
    /**
     * The column list follows bindAppointment's indexes 1 to 13. With OR ABORT, a constraint
     * conflict throws instead of replacing the row.
     */
    private val __insertAdapterOfAppointmentData = object : EntityInsertAdapter<AppointmentData>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `appointment_data` (`appointmentId`,`userOwnerId`,`appointmentType`,`appointmentReason`,`doctorName`,`appointmentDate`,`appointmentTime`,`hospitalName`,`appointmentLink`,`reminderTime`,`beforeTime`,`category`,`viewType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: AppointmentData) = bindAppointment(statement, entity)
    }

    private val __updateAdapterOfAppointmentData = object : EntityDeleteOrUpdateAdapter<AppointmentData>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `appointment_data` SET `appointmentId` = ?,`userOwnerId` = ?,`appointmentType` = ?,`appointmentReason` = ?,`doctorName` = ?,`appointmentDate` = ?,`appointmentTime` = ?,`hospitalName` = ?,`appointmentLink` = ?,`reminderTime` = ?,`beforeTime` = ?,`category` = ?,`viewType` = ? WHERE `appointmentId` = ?"

        override fun bind(statement: SQLiteStatement, entity: AppointmentData) {
            bindAppointment(statement, entity)
            // The WHERE placeholder is the fourteenth, and binding the entity's own id there picks
            // the row with this appointmentId. SET rewrites that id to the same value. When no row
            // matches, nothing changes and no error is raised.
            statement.bindLong(14, entity.appointmentId)
        }
    }

    private val __deleteAdapterOfAppointmentData = object : EntityDeleteOrUpdateAdapter<AppointmentData>() {
        override fun createQuery(): String = "DELETE FROM `appointment_data` WHERE `appointmentId` = ?"

        // Only the id is bound, so the entity's other fields play no part in which row is deleted.
        override fun bind(statement: SQLiteStatement, entity: AppointmentData) = statement.bindLong(1, entity.appointmentId)
    }

    /**
     * Runs writable (read-only false) inside a transaction (true) and returns the rowid of the
     * inserted row.
     */
    override suspend fun insertAppointment(appointmentData: AppointmentData): Long = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfAppointmentData.insertAndReturnId(_connection, appointmentData)
    }

    override suspend fun updateAppointment(appointmentData: AppointmentData) = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfAppointmentData.handle(_connection, appointmentData)
        // handle yields the count of changed rows; ending the block with Unit discards it, so the
        // method returns Unit as the interface declares.
        Unit
    }

    override suspend fun deleteAppointment(appointmentData: AppointmentData) = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfAppointmentData.handle(_connection, appointmentData)
        Unit
    }

    /**
     * Emits a fresh list on each change to appointment_data; a user with no appointments gets an
     * empty list.
     */
    override fun getAllAppointments(userId: String): Flow<List<AppointmentData>> =
        createFlow(__db, false, arrayOf("appointment_data")) { _connection ->
            _connection.queryRows("SELECT * FROM appointment_data WHERE userOwnerId = ?", userId, read = ::readAppointment)
        }

    /**
     * firstOrNull turns an empty result into null, including when the id exists but belongs to
     * another user.
     */
    override fun observeAppointment(appointmentId: Long, userId: String): Flow<AppointmentData?> =
        createFlow(__db, false, arrayOf("appointment_data")) { _connection ->
            _connection.queryRows(
                "SELECT * FROM appointment_data WHERE appointmentId = ? AND userOwnerId = ?", appointmentId, userId,
                read = ::readAppointment
            ).firstOrNull()
        }

    /**
     * Indexes must follow the column order of the insert and update SQL; for example, index 6 is
     * appointmentDate. Nullable fields become SQL NULL through the OrNull binders, and viewType is
     * widened from Int to Long.
     */
    private fun bindAppointment(statement: SQLiteStatement, entity: AppointmentData) {
        statement.bindLong(1, entity.appointmentId)
        statement.bindText(2, entity.userOwnerId)
        statement.bindTextOrNull(3, entity.appointmentType)
        statement.bindText(4, entity.appointmentReason)
        statement.bindText(5, entity.doctorName)
        statement.bindLongOrNull(6, entity.appointmentDate)
        statement.bindLongOrNull(7, entity.appointmentTime)
        statement.bindTextOrNull(8, entity.hospitalName)
        statement.bindTextOrNull(9, entity.appointmentLink)
        statement.bindLongOrNull(10, entity.reminderTime)
        statement.bindLongOrNull(11, entity.beforeTime)
        statement.bindTextOrNull(12, entity.category)
        statement.bindLong(13, entity.viewType.toLong())
    }

    /**
     * Columns are read by name, so the order of SELECT * does not matter. viewType is narrowed
     * back to Int, mirroring bindAppointment.
     */
    private fun readAppointment(statement: SQLiteStatement) = AppointmentData(
        appointmentId = statement.long("appointmentId"),
        userOwnerId = statement.text("userOwnerId"),
        appointmentType = statement.textOrNull("appointmentType"),
        appointmentReason = statement.text("appointmentReason"),
        doctorName = statement.text("doctorName"),
        appointmentDate = statement.longOrNull("appointmentDate"),
        appointmentTime = statement.longOrNull("appointmentTime"),
        hospitalName = statement.textOrNull("hospitalName"),
        appointmentLink = statement.textOrNull("appointmentLink"),
        reminderTime = statement.longOrNull("reminderTime"),
        beforeTime = statement.longOrNull("beforeTime"),
        category = statement.textOrNull("category"),
        viewType = statement.long("viewType").toInt()
    )
}
