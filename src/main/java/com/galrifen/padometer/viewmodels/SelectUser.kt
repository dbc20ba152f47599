package com.galrifen.padometer.viewmodels

/**
 * Switches the active user context for the application.
 */
internal suspend fun selectUser(viewModel: ProfileViewModel, userId: String) {
    // The id is saved as given and is not checked against stored users.
    viewModel.repository.preferenceStore.saveSelectedUser(userId)
}
