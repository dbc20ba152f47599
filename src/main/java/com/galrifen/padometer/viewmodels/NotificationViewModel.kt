package com.galrifen.padometer.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.padometer.data.room.NotificationRepository
import com.galrifen.padometer.data.room.entity.NotificationData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import uistate.Loading
import uistate.Success
import uistate.UiState

@HiltViewModel
class NotificationViewModel @Inject constructor(val repository: NotificationRepository) : ViewModel() {
    val appointmentsState = MutableStateFlow<UiState>(Loading())
    val upcomingState = MutableStateFlow<UiState>(Loading())

    /** The reminder rows the Home and Notifications lists show, once loaded. */
    val notifications: Flow<List<NotificationData>> = upcomingState.mapNotNull { (it as? Success)?.data }

    private var loadJob: Job? = null

    fun loadNotifications() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch { getLimitedUpcomingNotifications(this@NotificationViewModel) }
    }

    /** Deletes the row shown at [position] of the list; the list follows the table. */
    fun removeNotification(position: Int) {
        val list = (upcomingState.value as? Success)?.data ?: return
        // The notification DAO blocks, so it is kept off the main thread.
        viewModelScope.launch(Dispatchers.IO) { deleteTask(this@NotificationViewModel, list[position]) }
    }

    fun notificationFlow(id: Long): Flow<NotificationData?>? =
        repository.notificationDatabase?.daoAccess()?.observeNotification(id)
}
