package com.galrifen.padometer.viewmodels

import uistate.Loading

/**
 * This is called from the onStart block in getLimitedUpcomingNotifications.
 */
internal suspend fun upcomingOnStart(viewModel: NotificationViewModel) {
    // Mark upcoming notifications as loading before the first emission
    viewModel.upcomingState.value = Loading()
}
