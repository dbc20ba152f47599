/*
 * Implements the Room database that holds the single NotificationData table and hands out its one
 * DAO. The DAO is created lazily on the first daoAccess call and reused after that. The
 * invalidation tracker watches only NotificationData, and no type converters or migrations are
 * declared.
 */
package com.galrifen.padometer.data.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

import dao.NotificationDao
import dao.NotificationDao_Impl

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class NotificationDatabase_Impl : NotificationDatabase() {
    private val _notificationDao: Lazy<NotificationDao> = lazy { NotificationDao_Impl(this) }

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = mutableMapOf<String, String>()
        val viewTables = mutableMapOf<String, Set<String>>()
        // Empty shadow-table and view maps leave NotificationData as the only tracked table.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "NotificationData")
    }

    override fun createOpenDelegate(): RoomOpenDelegate = NotificationDatabaseOpenDelegate(this)

    override fun clearAllTables() {
        // The false flag means the schema declares no foreign keys, so no deferred constraint
        // checks are needed while the table is cleared.
        performClear(false, "NotificationData")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val map = mutableMapOf<KClass<*>, List<KClass<*>>>()
        map[NotificationDao::class] = emptyList()
        return map
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        mutableListOf()

    override fun daoAccess(): NotificationDao = _notificationDao.value

    // The open delegate is a class of its own, so it reaches this protected call through here.
    internal fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
