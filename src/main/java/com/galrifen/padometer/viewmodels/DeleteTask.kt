/*
 * Removes the given notification through the imported deleteTask helper on the view model's
 * repository.
 */
package com.galrifen.padometer.viewmodels

import com.galrifen.padometer.data.room.deleteTask
import com.galrifen.padometer.data.room.entity.NotificationData

internal suspend fun deleteTask(viewModel: NotificationViewModel, notification: NotificationData) {
    viewModel.repository.deleteTask(notification)
}
