/*
 * Gives Room the build, open and check steps for the one-table reminder database. It reuses
 * EntityTable and the shared validate function, so creation and checking follow the same column
 * list.
 */
package com.galrifen.padometer.data.room

import androidx.room.RoomOpenDelegate
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** Creates and checks the NotificationData table (no foreign keys) of NotificationDatabase. */
class NotificationDatabaseOpenDelegate(private val database: NotificationDatabase_Impl) :
    RoomOpenDelegate(1, "2aeb5bdeb85db4b948aed255eba978b9", "2aeb5bdeb85db4b948aed255eba978b9") {

    /**
     * autoGenerate makes reminderId an INTEGER AUTOINCREMENT primary key. With no foreign key
     * there is no index either.
     */
    private val tables = listOf(
        EntityTable(
            "NotificationData", listOf(
                "reminderId INTEGER", "userOwnerId TEXT NOT NULL", "relatedTypeId INTEGER NOT NULL",
                "reminderType TEXT NOT NULL", "nameForDoctorOrMedicine TEXT NOT NULL", "medicineType TEXT",
                "startDate INTEGER", "endDate INTEGER", "frequency TEXT", "medicineTimes TEXT", "daysOfWeek TEXT",
                "reasonForVisit TEXT", "location TEXT", "actualVisitTime INTEGER", "viewType INTEGER NOT NULL"
            ), autoGenerate = true
        )
    )

    override fun createAllTables(connection: SQLiteConnection) {
        tables.flatMap { it.createStatements() }.forEach { connection.execSQL(it) }
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        tables.forEach { connection.execSQL("DROP TABLE IF EXISTS `${it.name}`") }
    }

    /**
     * A new file is left empty, and nothing is seeded.
     */
    override fun onCreate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        // Unlike the main database, this does not switch on foreign-key enforcement, since the
        // table has no foreign keys.
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    /**
     * Fails on the first mismatch that validate finds.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = validate(connection, tables)
}
