package com.galrifen.padometer.viewmodels

import uistate.Failure

/**
 * This is called from catch, after which the flow completes and no further emissions arrive.
 */
internal suspend fun appointmentsOnError(viewModel: NotificationViewModel, e: Throwable) {
    e.message;
    // The failure state carries no message
    viewModel.appointmentsState.value = Failure(null)
}
