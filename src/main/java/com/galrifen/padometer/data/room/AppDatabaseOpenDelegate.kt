/*
 * Tells Room how to build, open and check the app's five-table database at version 1. One list of
 * EntityTable descriptions drives both the CREATE statements and the schema check, so creation and
 * checking follow the same columns. A new file is seeded with the guest user row. Each opened
 * connection turns on foreign-key enforcement before Room's invalidation tracker starts.
 */
package com.galrifen.padometer.data.room

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Creates and checks the five AppDatabase tables as their entities declare them. A new file also
 * gets the guest user "Guest112", the owner every screen falls back to when no profile is
 * selected, so the guest's reminders, appointments and reports satisfy their foreign keys.
 */
class AppDatabaseOpenDelegate(private val database: AppDatabase_Impl) :
    RoomOpenDelegate(1, "8f434881420a5871a8d9b0e68f601724", "8f434881420a5871a8d9b0e68f601724") {

    /**
     * List order is creation order. dose_status refers to medicine_reminders before that table
     * exists, which SQLite accepts because foreign keys are checked only when rows change.
     */
    private val tables = listOf(
        EntityTable(
            "users", listOf(
                "userId TEXT NOT NULL", "name TEXT NOT NULL", "gender TEXT NOT NULL", "userType TEXT",
                "imageUri TEXT", "age INTEGER", "relation TEXT", "phoneNo TEXT"
            )
        ),
        EntityTable(
            "medical_reports", listOf(
                "reportId INTEGER", "userOwnerId TEXT NOT NULL", "reportType TEXT", "reportTitle TEXT NOT NULL",
                "reportDate INTEGER NOT NULL", "doctor TEXT", "notes TEXT", "fileUri TEXT", "viewType INTEGER NOT NULL"
            ), autoGenerate = true, foreignKey = Triple("userOwnerId", "users", "userId"), indexed = true
        ),
        EntityTable(
            "dose_status", listOf(
                "doseId INTEGER", "reminderId INTEGER NOT NULL", "scheduledTime TEXT NOT NULL",
                "specificTimeMillisFromMidnight INTEGER NOT NULL", "status TEXT NOT NULL"
            ), autoGenerate = true, foreignKey = Triple("reminderId", "medicine_reminders", "reminderId")
        ),
        EntityTable(
            "medicine_reminders", listOf(
                "reminderId INTEGER NOT NULL", "userOwnerId TEXT NOT NULL", "medicineType TEXT", "name TEXT NOT NULL",
                "startDate INTEGER NOT NULL", "endDate INTEGER NOT NULL", "frequency TEXT NOT NULL",
                "times TEXT NOT NULL", "daysOfWeek TEXT", "status TEXT"
            ), foreignKey = Triple("userOwnerId", "users", "userId"), indexed = true
        ),
        EntityTable(
            "appointment_data", listOf(
                "appointmentId INTEGER NOT NULL", "userOwnerId TEXT NOT NULL", "appointmentType TEXT",
                "appointmentReason TEXT NOT NULL", "doctorName TEXT NOT NULL", "appointmentDate INTEGER",
                "appointmentTime INTEGER", "hospitalName TEXT", "appointmentLink TEXT", "reminderTime INTEGER",
                "beforeTime INTEGER", "category TEXT", "viewType INTEGER NOT NULL"
            ), foreignKey = Triple("userOwnerId", "users", "userId"), indexed = true
        )
    )

    override fun createAllTables(connection: SQLiteConnection) {
        // flatMap keeps each table's index statement right after its CREATE TABLE, so an index
        // never comes before the table it covers.
        tables.flatMap { it.createStatements() }.forEach { connection.execSQL(it) }
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        // Indices need no separate drop, because SQLite removes a table's indices along with it.
        tables.forEach { connection.execSQL("DROP TABLE IF EXISTS `${it.name}`") }
    }

    override fun onCreate(connection: SQLiteConnection) {
        // Runs on a new file after the tables exist. OR IGNORE leaves an existing Guest112 row
        // untouched. userId, name and gender are the only NOT NULL columns of users, so the
        // unnamed columns stay null.
        val statement = connection.prepare("INSERT OR IGNORE INTO users (userId, name, gender) VALUES (?, ?, ?)")
        try {
            statement.bindText(1, "Guest112")
            statement.bindText(2, "Guest")
            statement.bindText(3, "")
            statement.step()
        } finally {
            // Closed in finally, so the prepared statement is released even when step throws.
            statement.close()
        }
    }

    override fun onOpen(connection: SQLiteConnection) {
        // SQLite starts each connection with foreign keys off. Without this, deleting from users
        // would not cascade and rows pointing at missing parents would be accepted.
        connection.execSQL("PRAGMA foreign_keys = ON")
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = validate(connection, tables)
}

/** Compares each table of the opened file with its entity; the first difference fails. */
internal fun validate(connection: SQLiteConnection, tables: List<EntityTable>): RoomOpenDelegate.ValidationResult {
    for (table in tables) {
        // The key column is expected to be not null at primary-key position 1, as createStatements
        // declares it.
        val expected = table.tableInfo()
        val found = TableInfo.read(connection, table.name)
        // Any difference in columns, foreign keys or indices fails the whole check. The message
        // names the table and prints both descriptions.
        if (expected != found) {
            return RoomOpenDelegate.ValidationResult(false, "${table.name}.\n Expected:\n$expected\n Found:\n$found")
        }
    }
    return RoomOpenDelegate.ValidationResult(true, null)
}
