package uistate

import com.galrifen.padometer.data.room.entity.NotificationData

/** States of NotificationViewModel's appointmentsState / upcomingState. */
sealed class UiState

class Loading : UiState()

class Success(val data: List<NotificationData>) : UiState()

class Failure(val message: String?) : UiState()
