package com.galrifen.padometer.viewmodels

import uistate.Loading

/**
 * This is called from the onStart block in getAllAppointments.
 */
internal suspend fun appointmentsOnStart(viewModel: NotificationViewModel) {
    // Mark appointments as loading before the first emission
    viewModel.appointmentsState.value = Loading()
}
