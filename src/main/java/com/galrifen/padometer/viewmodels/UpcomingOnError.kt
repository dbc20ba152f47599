package com.galrifen.padometer.viewmodels

import uistate.Failure

/**
 * This is called from catch, after which the flow completes and no further emissions arrive.
 */
internal suspend fun upcomingOnError(viewModel: NotificationViewModel, e: Throwable) {
    e.message;
    // The failure state carries no message
    viewModel.upcomingState.value = Failure(null)
}
