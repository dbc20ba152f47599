/*
 * Implements the Room database for users, medical reports, dose status, medicine reminders and
 * appointment data. Each of the five DAOs is built lazily on its first request, and that same
 * instance is returned from then on. The invalidation tracker watches the five table names so that
 * observers hear of writes to them. No type converters, auto-migrations or auto-migration specs
 * are declared. The separate open delegate reaches the protected tracker setup through
 * initInvalidationTracker.
 */
package com.galrifen.padometer.data.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

import dao.DoseStatusDao
import dao.DoseStatusDao_Impl
import dao.MedicalReportDao
import dao.MedicalReportDao_Impl
import dao.MedicineReminderDao
import dao.MedicineReminderDao_Impl
import dao.UserAppointmentDao
import dao.UserAppointmentDao_Impl
import dao.UserDao
import dao.UserDao_Impl

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AppDatabase_Impl : AppDatabase() {
    /**
     * Kotlin's lazy defaults to synchronized mode, so concurrent first calls still create only one
     * DAO per database instance.
     */
    private val _userDao: Lazy<UserDao> = lazy { UserDao_Impl(this) }
    private val _medicalReportDao: Lazy<MedicalReportDao> = lazy { MedicalReportDao_Impl(this) }
    private val _medicineReminderDao: Lazy<MedicineReminderDao> = lazy { MedicineReminderDao_Impl(this) }
    private val _appointmentDao: Lazy<UserAppointmentDao> = lazy { UserAppointmentDao_Impl(this) }
    private val _doseStatusDao: Lazy<DoseStatusDao> = lazy { DoseStatusDao_Impl(this) }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps stay empty because no shadow tables or views are declared, so only the five
        // named tables are tracked.
        val shadowTablesMap = mutableMapOf<String, String>()
        val viewTables = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(
            this,
            shadowTablesMap,
            viewTables,
            "users",
            "medical_reports",
            "dose_status",
            "medicine_reminders",
            "appointment_data"
        )
    }

    override fun createOpenDelegate(): RoomOpenDelegate = AppDatabaseOpenDelegate(this)

    override fun clearAllTables() {
        // The true flag tells Room the schema has foreign keys, so constraint checks are deferred
        // while all five tables are wiped and the table order does not matter.
        performClear(true, "users", "medical_reports", "dose_status", "medicine_reminders", "appointment_data")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        // Every DAO maps to an empty list, meaning none of them needs a type converter supplied
        // when the database is built.
        val map = mutableMapOf<KClass<*>, List<KClass<*>>>()
        map[UserDao::class] = emptyList()
        map[MedicalReportDao::class] = emptyList()
        map[MedicineReminderDao::class] = emptyList()
        map[UserAppointmentDao::class] = emptyList()
        map[DoseStatusDao::class] = emptyList()
        return map
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        mutableListOf()

    /**
     * The first call creates the DAO; every later call returns that same instance.
     */
    override fun userDao(): UserDao = _userDao.value

    override fun medicalReports(): MedicalReportDao = _medicalReportDao.value

    override fun medicineReminder(): MedicineReminderDao = _medicineReminderDao.value

    override fun userAppointments(): UserAppointmentDao = _appointmentDao.value

    override fun doseStatus(): DoseStatusDao = _doseStatusDao.value

    // The open delegate is a class of its own, so it reaches this protected call through here.
    internal fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
