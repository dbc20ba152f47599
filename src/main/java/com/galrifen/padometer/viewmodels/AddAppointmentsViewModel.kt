/*
 * Holds one user's appointment list as a UI state flow, and offers reads, inserts and deletes
 * backed by the repository's DAO. Setting userName restarts the loading job, and appointments
 * passes on only the data of SuccessState values.
 */
package com.galrifen.padometer.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.padometer.data.room.AppointmentsRepository
import com.galrifen.padometer.data.room.entity.AppointmentData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import state.LoadingState
import state.SuccessState
import state.UiState

@HiltViewModel
class AddAppointmentsViewModel @Inject constructor(val appointmentsRepository: AppointmentsRepository) : ViewModel() {
    /**
     * Starts in LoadingState, so appointments emits nothing until a SuccessState arrives.
     */
    val _uiState = MutableStateFlow<UiState<List<AppointmentData>>>(LoadingState())

    /** The appointments of [userName], each time they change. */
    val appointments: Flow<List<AppointmentData>> =
        _uiState.mapNotNull { state -> if (state is SuccessState) state.data else null }

    private var appointmentsJob: Job? = null

    /** The user whose appointments are listed; setting it loads them. */
    var userName: String = ""
        set(value) {
            field = value
            // Cancelling first keeps a slower load for an earlier user from running alongside the
            // new one.
            appointmentsJob?.cancel()
            appointmentsJob = viewModelScope.launch { getAllAppointments(value) }
        }

    fun observeAppointment(appointmentId: Long, userId: String): Flow<AppointmentData?> =
        appointmentsRepository.appointmentsDao.observeAppointment(appointmentId, userId)

    /**
     * Suspends, so it runs in the caller's coroutine rather than in viewModelScope.
     */
    suspend fun insertAppointment(appointmentData: AppointmentData): Long =
        appointmentsRepository.appointmentsDao.insertAppointment(appointmentData)

    fun delete(appointmentId: AppointmentData) {
        // Runs in viewModelScope, so the delete is cancelled if the ViewModel is cleared before it
        // finishes.
        viewModelScope.launch { deleteAppointment(appointmentId) }
    }
}
