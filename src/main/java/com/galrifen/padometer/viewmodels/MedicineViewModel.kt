/*
 * Keeps one user's medicine reminders as UI state, and gives direct access to single reminders and
 * dose marks through the repository's DAOs. setUser restarts the loading job, and reminders passes
 * on only SuccessState data.
 */
package com.galrifen.padometer.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.padometer.data.room.MedicineRepository
import com.galrifen.padometer.data.room.entity.DoseStatus
import com.galrifen.padometer.data.room.entity.MedicineReminder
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
class MedicineViewModel @Inject constructor(val database: MedicineRepository) : ViewModel() {
    /**
     * Stays in LoadingState until a result is set, so reminders emits nothing before then.
     */
    val medicineReminderState = MutableStateFlow<UiState<List<MedicineReminder>>>(LoadingState())

    /** The reminders of the user last given to setUser, each time they change. */
    val reminders: Flow<List<MedicineReminder>> =
        medicineReminderState.mapNotNull { state -> if (state is SuccessState) state.data else null }

    private var remindersJob: Job? = null

    fun setUser(userId: String) {
        // The previous user's job is cancelled before the next one starts, so a load for an
        // earlier user does not keep running next to the new one.
        remindersJob?.cancel()
        remindersJob = viewModelScope.launch { getAllMedicineReminder(userId) }
    }

    /** The stored mark of one dose (reminder, day key, time of day), null while unmarked. */
    suspend fun getDoseStatus(reminderId: Long, dateKey: String, alarmTime: Long): DoseStatus? =
        database.doseStatusDao.getDoseStatus(reminderId, dateKey, alarmTime)

    /**
     * Reads by reminder and user, unlike deleteReminder, which looks the reminder up by id alone.
     */
    fun reminderFlow(reminderId: Long, userId: String): Flow<MedicineReminder?> =
        database.medicineReminderDao.getMedicineReminder(reminderId, userId)

    fun deleteReminder(reminderId: Long) {
        viewModelScope.launch {
            // When no reminder has that id, the lookup gives null and nothing is deleted.
            database.medicineReminderDao.getMedicineReminderById(reminderId)?.let { deleteMedicineReminder(it) }
        }
    }
}
