/*
 * Mirrors repository notifications into upcomingState, marking Loading before collection and
 * Failure when the upstream flow throws.
 */
package com.galrifen.padometer.viewmodels

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

internal suspend fun getLimitedUpcomingNotifications(viewModel: NotificationViewModel) {
    // If observeNotifications returns null, the safe-call chain does nothing and upcomingState
    // keeps its value.
    viewModel.repository.observeNotifications()?.onStart {
        upcomingOnStart(viewModel)
    }?.catch { e ->
        upcomingOnError(viewModel, e)
    }?.collect {
        viewModel.upcomingState.value = it
    }
}
