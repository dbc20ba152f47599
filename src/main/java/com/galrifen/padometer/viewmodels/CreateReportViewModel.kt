package com.galrifen.padometer.viewmodels

import androidx.lifecycle.ViewModel
import com.galrifen.padometer.data.room.entity.MedicalReport
import com.galrifen.padometer.model.ReportsFormData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The report form kept across its screens (form, camera preview). */
@HiltViewModel
class CreateReportViewModel @Inject constructor() : ViewModel() {
    /** Paths or content Uris of the attached files. */
    val _formDataUIState = MutableStateFlow<List<String>?>(null)
    val selectedFiles: StateFlow<List<String>?> = _formDataUIState

    private val _formData = MutableStateFlow(ReportsFormData(null, null, null, null, null))
    val formData: StateFlow<ReportsFormData> = _formData

    fun setFormData(data: ReportsFormData) {
        _formData.value = data
    }

    fun setSelectedFiles(files: List<String>?) {
        _formDataUIState.value = files
    }

    fun setInitialData(report: MedicalReport) {
        _formData.value = ReportsFormData(report.reportTitle, report.reportType, report.reportDate, report.doctor, report.notes)
    }

    /** A picture saved from the report camera joins the attached files. */
    fun setImage(path: String) {
        _formDataUIState.value = _formDataUIState.value.orEmpty() + path
    }
}
