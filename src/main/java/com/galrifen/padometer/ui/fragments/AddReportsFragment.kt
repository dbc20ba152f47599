/*
 * Shows the user's medical reports in a vertical list, lets the user filter them by type through a
 * popup, and opens the insert screen. The list comes from the activity-scoped
 * MedicalReportViewModel. Every filter change calls setLabel with the stored user name (or
 * "Guest112" when none is stored) and a label string, and viewModel.reports is collected into
 * ReportsAdapter while the view is at least STARTED. The reportType field only records which popup
 * entry to highlight; the label string given to setLabel is what decides the list contents.
 */
package com.galrifen.padometer.ui.fragments

import adapters.ReportsAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.padometer.R
import com.galrifen.padometer.databinding.FragmentAddReoprtsBinding
import com.galrifen.padometer.databinding.PopUpReportTypeBinding
import com.galrifen.padometer.enums.ReportTypeEnum
import com.galrifen.padometer.viewmodels.MedicalReportViewModel
import dagger.hilt.android.AndroidEntryPoint
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import utils.hide
import utils.show

@AndroidEntryPoint
class AddReportsFragment :
    BaseBindingFragment<FragmentAddReoprtsBinding>(FragmentAddReoprtsBinding::inflate) {

    /**
     * Scoped to the activity, so the label set here lives in the same view model instance that
     * other fragments of this activity get.
     */
    private val viewModel: MedicalReportViewModel by activityViewModels()

    /**
     * Null means no type filter, which is shown by highlighting tvEmpty in the popup.
     */
    private var reportType: ReportTypeEnum? = null

    override fun initViews() {
        // Reads only the first emission of isReportPresent, so the type chip's visibility is
        // decided once per initViews call and does not follow later inserts or deletes.
        lifecycleScope.launch {
            if (viewModel.repository.isReportPresent(
                    preferenceManager.userName.first()
                        ?: "Guest112"
                ).map { it != null }.first()
            ) {
                binding.tvType.show()
            } else {
                binding.tvType.hide()
            }
        }

        binding.rvReports.layoutManager = LinearLayoutManager(appContext, RecyclerView.VERTICAL, false)
        // The adapter's callback value is passed on as the label, using the same user-name
        // fallback as every other setLabel call.
        val reportsAdapter = ReportsAdapter(mainActivity) {
            lifecycleScope.launch {
                viewModel.setLabel(
                    preferenceManager.userName.first()
                        ?: "Guest112", it
                )
            }
        }
        binding.rvReports.adapter = reportsAdapter

        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts each time the view returns to STARTED, so the label, and the type
            // the filter popup marks, are set back to null (all reports) on every return, before
            // collecting resumes.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                reportType = null
                viewModel.setLabel(
                    preferenceManager.userName.first()
                        ?: "Guest112", null
                )
                // collect suspends for as long as the view stays STARTED and is cancelled when it
                // drops below that state, so the adapter only gets lists while it can be seen.
                viewModel.reports.collect {
                    reportsAdapter.setData(it)
                }
            }
        }
    }

    override fun navigateBack() {
        this.findNavController().navigateUp()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.fabAdd.id -> {
                logGAEvents("REPORTS_ADD")
                // Passes operation "INSERT" and reportId -1 as arguments to insertReportFragment.
                findNavController()
                    .navigate(R.id.insertReportFragment, bundleOf("operation" to "INSERT", "reportId" to -1))
                openPage(
                    EngineAnalyticsConstant.MEDICAL_REPORT_PAGE,
                    EngineAnalyticsConstant.REPORTS_ADD_REPORTS
                )
            }

            binding.tvType.id -> {
                logGAEvents("REPORTS_ADD")
                val fbButton = binding.tvType
                // A new popup view is inflated on each tap, so listeners and the highlight are
                // rebuilt from the current reportType every time.
                val popupBinding = PopUpReportTypeBinding.inflate(layoutInflater)

                val tvEmpty = popupBinding.tvEmpty
                val tvBlood = popupBinding.tvBlood
                val tvBp = popupBinding.tvBp
                val tvScan = popupBinding.tvScan
                val tvHr = popupBinding.tvHr

                // Create PopupWindow
                val popupWindow = PopupWindow(
                    popupBinding.root,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    true // Focusable
                )

                // A half-transparent, clickable full-screen view is added to the activity's
                // content layout to dim and block the screen behind the popup. It is removed only
                // by the dismiss listener, so every way of closing the popup has to go through
                // dismiss.
                val decorView =
                    mainActivity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                val transparentScreenLayout = View(mainActivity).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                    )
                    setBackgroundColor(
                        "#80000000".toColorInt()
                    ) // dark transparent
                    isClickable = true // Blocks background clicks
                }
                decorView.addView(transparentScreenLayout)

                popupWindow.setOnDismissListener {
                    decorView.removeView(transparentScreenLayout)
                }

                val textViews = listOf(tvEmpty, tvBlood, tvBp, tvScan, tvHr)

                // All five entries are first reset to gray so that exactly one ends up blue after
                // the when below.
                textViews.forEach {
                    it.setBackgroundResource(
                        R.drawable.pop_up_report_button_gray_shape
                    )
                }

                // For example, after choosing Imaging earlier, reportType is IMAGING and tvBp is
                // the entry marked blue. A null reportType, or any unlisted value, marks tvEmpty.
                when (reportType) {
                    ReportTypeEnum.LAB_TEST -> tvBlood.setBackgroundResource(
                        R.drawable.pop_up_report_button_blue_shape
                    )

                    ReportTypeEnum.IMAGING -> tvBp.setBackgroundResource(
                        R.drawable.pop_up_report_button_blue_shape
                    )

                    ReportTypeEnum.PRESCRIPTION -> tvScan.setBackgroundResource(
                        R.drawable.pop_up_report_button_blue_shape
                    )

                    ReportTypeEnum.OTHER -> tvHr.setBackgroundResource(
                        R.drawable.pop_up_report_button_blue_shape
                    )

                    else -> tvEmpty.setBackgroundResource(
                        R.drawable.pop_up_report_button_blue_shape
                    )
                }

                // Set click listeners; each one reloads the reports for the chosen label
                tvEmpty.setOnClickListener {
                    // reportType is set at once, before the coroutine runs setLabel, so reopening
                    // the popup straight away already highlights this choice.
                    reportType = null
                    lifecycleScope.launch {
                        viewModel.setLabel(
                            preferenceManager.userName.first()
                                ?: "Guest112", null
                        )
                    }
                    popupWindow.dismiss()
                }
                tvBlood.setOnClickListener {
                    // The label string sent is "Lab Test", not the enum name, and likewise
                    // "Imaging", "Prescription" and "Other" below.
                    reportType = ReportTypeEnum.LAB_TEST
                    lifecycleScope.launch {
                        viewModel.setLabel(
                            preferenceManager.userName.first()
                                ?: "Guest112", "Lab Test"
                        )
                    }
                    popupWindow.dismiss()
                }
                tvBp.setOnClickListener {
                    reportType = ReportTypeEnum.IMAGING
                    lifecycleScope.launch {
                        viewModel.setLabel(
                            preferenceManager.userName.first()
                                ?: "Guest112", "Imaging"
                        )
                    }
                    popupWindow.dismiss()
                }
                tvScan.setOnClickListener {
                    reportType = ReportTypeEnum.PRESCRIPTION
                    lifecycleScope.launch {
                        viewModel.setLabel(
                            preferenceManager.userName.first()
                                ?: "Guest112", "Prescription"
                        )
                    }
                    popupWindow.dismiss()
                }
                tvHr.setOnClickListener {
                    reportType = ReportTypeEnum.OTHER
                    lifecycleScope.launch {
                        viewModel.setLabel(
                            preferenceManager.userName.first()
                                ?: "Guest112", "Other"
                        )
                    }
                    popupWindow.dismiss()
                }

                popupWindow.elevation = 8f
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Together with the focusable flag and the set background, touching outside closes
                // the popup, which runs the dismiss listener and removes the dim overlay.
                popupWindow.isOutsideTouchable = true

                // Show popup at the button's position on screen
                val location = IntArray(2)
                fbButton.getLocationOnScreen(location)
                // getLocationOnScreen fills index 0 with x and index 1 with y. For a chip at (40,
                // 300), the popup's top-left corner is placed at (40, 300), over the chip itself.
                val yOffset = location[1]
                val xOffset = location[0]


                popupWindow.showAtLocation(fbButton, Gravity.TOP or Gravity.START, xOffset, yOffset)
            }
        }
    }

    /**
     * The add button and the type chip both go to onClick, which tells them apart by view id. The
     * toolbar's navigation icon navigates up.
     */
    override fun setupListeners() {
        binding.fabAdd.setOnClickListener(this)
        binding.tvType.setOnClickListener(this)
        binding.toolbar.setNavigationOnClickListener {
            navigateBack()
        }
    }
}
