/*
 * Runs the MedicalReportDao queries on Room's connection API. Writes bind every column through
 * bindReport and run in a transaction via performSuspending. The three reads go through observe,
 * and readReport maps each result row. The list of file URIs is turned into text on the way in and
 * back into a list on the way out by the same ListConverters instance.
 */
package dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.galrifen.padometer.data.room.entity.MedicalReport
import converters.ListConverters
import kotlinx.coroutines.flow.Flow

class MedicalReportDao_Impl(private val __db: RoomDatabase) : MedicalReportDao {
    private val __listConverters = ListConverters()

    private val __insertAdapterOfMedicalReport = object : EntityInsertAdapter<MedicalReport>() {
        // A reportId of 0 becomes NULL through nullif, so SQLite picks the id that
        // insertAndReturnId hands back.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `medical_reports` (`reportId`,`userOwnerId`,`reportType`,`reportTitle`,`reportDate`,`doctor`,`notes`,`fileUri`,`viewType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: MedicalReport) = bindReport(statement, entity)
    }

    private val __updateAdapterOfMedicalReport = object : EntityDeleteOrUpdateAdapter<MedicalReport>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `medical_reports` SET `reportId` = ?,`userOwnerId` = ?,`reportType` = ?,`reportTitle` = ?,`reportDate` = ?,`doctor` = ?,`notes` = ?,`fileUri` = ?,`viewType` = ? WHERE `reportId` = ?"

        override fun bind(statement: SQLiteStatement, entity: MedicalReport) {
            bindReport(statement, entity)
            // The Int id is widened for binding; parameter 10 is the WHERE key after the nine SET
            // values.
            statement.bindLong(10, entity.reportId.toLong())
        }
    }

    override suspend fun insertReport(report: MedicalReport): Long = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfMedicalReport.insertAndReturnId(_connection, report)
    }

    override suspend fun updateReport(report: MedicalReport) = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfMedicalReport.handle(_connection, report)
        Unit
    }

    override fun getReport(reportId: Int, userId: String): Flow<MedicalReport?> = observe { _connection ->
        _connection.queryRows(
            "SELECT * FROM medical_reports WHERE reportId = ? AND userOwnerId = ?", reportId, userId, read = ::readReport
        ).firstOrNull()
    }

    override fun getReports(userId: String): Flow<List<MedicalReport>> = observe { _connection ->
        _connection.queryRows("SELECT * FROM medical_reports WHERE userOwnerId = ?", userId, read = ::readReport)
    }

    /**
     * LIMIT 1 has no ORDER BY, so the report that comes back is whatever row SQLite returns first.
     */
    override fun getAnyReport(userId: String): Flow<MedicalReport?> = observe { _connection ->
        _connection.queryRows("SELECT * FROM medical_reports WHERE userOwnerId = ? LIMIT 1", userId, read = ::readReport)
            .firstOrNull()
    }

    /**
     * Each Flow watches the medical_reports table and reruns its query after any write to it, even
     * a write that touches another user's rows; it runs outside a transaction.
     */
    private fun <R> observe(block: (androidx.sqlite.SQLiteConnection) -> R): Flow<R> =
        createFlow(__db, false, arrayOf("medical_reports"), block)

    private fun bindReport(statement: SQLiteStatement, entity: MedicalReport) {
        statement.bindLong(1, entity.reportId.toLong())
        statement.bindText(2, entity.userOwnerId)
        statement.bindTextOrNull(3, entity.reportType)
        statement.bindText(4, entity.reportTitle)
        statement.bindLong(5, entity.reportDate)
        statement.bindTextOrNull(6, entity.doctor)
        statement.bindTextOrNull(7, entity.notes)
        // The URI list is stored as JSON text; a null result from the converter binds NULL.
        statement.bindTextOrNull(8, __listConverters.fromListToJson(entity.fileUri))
        statement.bindLong(9, entity.viewType.toLong())
    }

    /**
     * Columns are found by name, so their order in the result does not matter; the Long id is
     * narrowed back to Int.
     */
    private fun readReport(statement: SQLiteStatement) = MedicalReport(
        reportId = statement.long("reportId").toInt(),
        userOwnerId = statement.text("userOwnerId"),
        reportType = statement.textOrNull("reportType"),
        reportTitle = statement.text("reportTitle"),
        reportDate = statement.long("reportDate"),
        doctor = statement.textOrNull("doctor"),
        notes = statement.textOrNull("notes"),
        fileUri = __listConverters.fromJsonToList(statement.textOrNull("fileUri")),
        viewType = statement.long("viewType").toInt()
    )
}
