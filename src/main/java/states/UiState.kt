package states

/** States of the appointments list (AppointmentsViewModel._uiState). */
sealed class UiState<out T>

class LoadingState : UiState<Nothing>()

class SuccessState<T>(val data: T) : UiState<T>()

class ErrorState(val message: String?) : UiState<Nothing>()
