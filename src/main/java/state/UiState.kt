package state

/** States of the medicine reminder list (MedicineViewModel.medicineReminderState) and of the appointments list (AddAppointmentsViewModel._uiState). */
sealed class UiState<out T>

class LoadingState : UiState<Nothing>()

class SuccessState<T>(val data: T) : UiState<T>()

class ErrorState(val message: String?) : UiState<Nothing>()
