/*
 * Streams a user's appointments from the DAO into _uiState: it is set to loading when collection
 * starts, to success with each emitted list, and to an error state if the flow throws.
 */
package com.galrifen.padometer.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import state.ErrorState
import state.LoadingState
import state.SuccessState

suspend fun AddAppointmentsViewModel.getAllAppointments(userId: String) {
    // flowOn moves only the upstream DAO query onto IO, so the state updates run on the
    // collector's dispatcher.
    appointmentsRepository.appointmentsDao.getAllAppointments(userId)
        .flowOn(Dispatchers.IO)
        .onStart {
            _uiState.value = LoadingState()
        }
        .catch { throwable ->
            // the message is read but not passed on
            throwable.message
            _uiState.value = ErrorState(null)
        }
        .collect { appointmentList ->
            _uiState.value = SuccessState(appointmentList)
        }
}
