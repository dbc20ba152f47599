/*
 * Deletes one NotificationData row through the notification DAO, and does nothing when the
 * repository has no database.
 */
package com.galrifen.padometer.data.room

import androidx.room.util.performBlocking

import com.galrifen.padometer.data.room.entity.NotificationData

import dao.NotificationDao
import dao.NotificationDaoBlock
import dao.NotificationDao_Impl

internal suspend fun NotificationRepository.deleteTask(model: NotificationData) {
        // A null database means no DAO, and the delete is skipped without any error.
        val dao: NotificationDao? = notificationDatabase?.daoAccess()
        if (dao != null) {
            // The cast needs the Room-built implementation because its db field is passed to
            // performBlocking; any other NotificationDao type would throw ClassCastException.
            val daoImpl = dao as NotificationDao_Impl
            // Runs the delete as a blocking write inside a transaction
            performBlocking(daoImpl.db, false, true, NotificationDaoBlock(daoImpl, model, 1))
        }
    }
