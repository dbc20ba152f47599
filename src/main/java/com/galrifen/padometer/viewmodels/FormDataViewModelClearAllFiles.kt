/*
 * Clears every form file entry by setting _formDataUIState to an empty list.
 */
package com.galrifen.padometer.viewmodels

fun CreateReportViewModel.clearAllFiles() {
    _formDataUIState.value = emptyList()
}
