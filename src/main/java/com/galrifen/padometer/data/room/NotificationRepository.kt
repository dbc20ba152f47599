package com.galrifen.padometer.data.room

import android.content.Context
import androidx.room.Room
import com.galrifen.padometer.data.room.entity.NotificationData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import uistate.Success
import uistate.UiState

/** The reminder rows of "notification_db" for the workers and NotificationViewModel. */
class NotificationRepository(context: Context) {
    val notificationDatabase: NotificationDatabase? =
        Room.databaseBuilder(context, NotificationDatabase::class.java, "notification_db").build()

    /** Blocking: all rows of one reminder type ("Manage Medicine", "Book Appointment"). */
    fun getNotificationsByType(type: String): List<NotificationData>? =
        notificationDatabase?.daoAccess()?.getNotificationsByType(type)

    /** Every row, as a Success state, again on each change of the table. */
    fun observeNotifications(): Flow<UiState>? =
        notificationDatabase?.daoAccess()?.observeNotifications()?.map { Success(it) }
}
