/*
 * Streams repository notifications into appointmentsState, setting Loading at start and Failure
 * when the upstream flow throws.
 */
package com.galrifen.padometer.viewmodels

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

internal suspend fun getAllAppointments(viewModel: NotificationViewModel) {
    // A null flow skips the whole chain, leaving appointmentsState unchanged; collect suspends
    // while emissions continue.
    viewModel.repository.observeNotifications()?.onStart {
        appointmentsOnStart(viewModel)
    }?.catch { e ->
        appointmentsOnError(viewModel, e)
    }?.collect {
        viewModel.appointmentsState.value = it
    }
}
