package com.galrifen.padometer.ui.fragments

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.MedicalReport
import com.galrifen.padometer.viewmodels.MedicalReportViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentReportDetailBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fragment that displays detailed information about a specific report.
 */
@AndroidEntryPoint
class ReportDetailFragment : Hilt_ReportDetailFragment<FragmentReportDetailBinding>(
    FragmentReportDetailBinding::inflate
) {

    /**
     * Reads reportId from the fragment's arguments on first access, so it throws if read before
     * arguments are set.
     */
    private val navArgs: ReportDetailArgs by navArgs()

    /**
     * The current medical report being displayed.
     */
    var medicalReport: MedicalReport? = null
        private set

    var reportList: List<MedicalReport?>? = null

    /**
     * Activity-scoped, so it is shared with other fragments in the same activity.
     */
    private val viewModel: MedicalReportViewModel by activityViewModels()

    // Text values for the report, empty until set
    var firstDetail: String = ""
    var secondDetail: String = ""
    var thirdDetail: String = ""
    var fourthDetail: String = ""

    /**
     * Initializes the UI components and observes report data changes.
     * 
     * This method:
     * - Reads the stored user name, falling back to a guest name
     * - Observes the report for the id from the navigation arguments and shows its title, date,
     *   doctor and notes
     */
    override fun updateUi() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                val reportViewModel = viewModel
                // Only the first stored name is read, so a later name change does not reload the
                // report. A null name falls back to the fixed guest value.
                val userName = preferenceStore.getUserName.first() ?: "Guest112"
                // Each emission overwrites medicalReport, so it holds the latest value for this
                // reportId.
                reportViewModel.getReport(navArgs.reportId, userName).collect { medicalReport ->
                    this@ReportDetailFragment.medicalReport = medicalReport
                    medicalReport?.let {
                        firstDetail = it.reportTitle
                        secondDetail = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(it.reportDate))
                        thirdDetail = it.doctor.orEmpty()
                        fourthDetail = it.notes.orEmpty()
                    }
                    binding.firstDetail.text = firstDetail
                    binding.secondDetail.text = secondDetail
                    binding.thirdDetail.text = thirdDetail
                    binding.fourthDetail.text = fourthDetail
                }
            }
        }
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * Sets up click listeners for the fragment's UI components.
     * 
     * This method handles:
     * - Navigation back to previous screen
     * - The action button, which opens this report in the report form to edit it
     */
    override fun setupListeners() {
        binding.apply {
            toolbar.setNavigationOnClickListener {
                navigateBack()
            }

            actionButton.setOnClickListener {
                findNavController().navigate(
                    R.id.insertReportFragment, bundleOf("action" to "UPDATE", "reportId" to navArgs.reportId)
                )
            }
        }
    }

    override fun onClick(v: View?) {

    }
}
