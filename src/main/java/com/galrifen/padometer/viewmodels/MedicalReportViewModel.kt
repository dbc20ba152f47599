/*
 * Turns a (user id, label) filter into a live report list for that user, and gives direct DAO
 * access for single reports.
 */
package com.galrifen.padometer.viewmodels

import androidx.lifecycle.ViewModel
import com.galrifen.padometer.data.room.MedicalReportRepository
import com.galrifen.padometer.data.room.entity.MedicalReport
import com.galrifen.padometer.enums.ReportTypeEnum
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

@HiltViewModel
class MedicalReportViewModel @Inject constructor(val repository: MedicalReportRepository) : ViewModel() {
    /**
     * Null until setLabel is first called; filterNotNull holds reports back until then.
     */
    private val filter = MutableStateFlow<Pair<String, String?>?>(null)

    /** The reports of the user last given to setLabel, of the types its label stands for when one is given. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val reports: Flow<List<MedicalReport>> = filter.filterNotNull().flatMapLatest { (userId, label) ->
        if (label == null) repository.reportsDao.getReports(userId)
        else repository.reportsDao.getReports(userId).map { all -> all.filter { it.reportType in ReportTypeEnum.typesOf(label) } }
    }

    fun setLabel(userId: String, label: String?) {
        // flatMapLatest drops the previous query when a new pair arrives. StateFlow ignores a pair
        // equal to the current one, so calling setLabel("u1", null) twice does not restart the
        // query.
        filter.value = userId to label
    }

    /**
     * These calls go straight to the DAO and are independent of the filter set by setLabel.
     */
    fun getReport(reportId: Int, userId: String): Flow<MedicalReport?> = repository.reportsDao.getReport(reportId, userId)

    suspend fun insertReport(report: MedicalReport): Long = repository.reportsDao.insertReport(report)

    suspend fun updateReport(report: MedicalReport) = repository.reportsDao.updateReport(report)
}
