package com.galrifen.padometer.viewmodels

import kotlinx.coroutines.flow.first

/**
 * Deletes a user from the database and selects the first remaining user,
 * or the guest user if none is left.
 */
internal suspend fun deleteUser(viewModel: ProfileViewModel, userId: String) {
    // Deleting first keeps the removed user from being chosen as the next selection.
    viewModel.repository.userDao.delete(userId)

    // Determine which user to select next (the first one left or the default)
    val users = viewModel.repository.userDao.observeUsers().first()
    // A null or empty user list falls back to the literal guest id.
    val nextSelectedUserId = users?.firstOrNull()?.userId ?: "Guest112"

    viewModel.repository.preferenceStore.saveSelectedUser(nextSelectedUserId)
}
