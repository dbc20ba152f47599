/*
 * Backs a success screen that puts an AHandler rectangle banner into adsHolder and offers two
 * buttons. One goes back up the navigation stack. The other forwards the reportId from this
 * screen's own arguments to the single report screen, then calls openPage with the same page
 * constant used for the banner.
 */
package com.galrifen.padometer.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import com.galrifen.padometer.R
import com.galrifen.padometer.databinding.FragmentSuccessBinding

@AndroidEntryPoint
class SuccessReportFragment : Hilt_SuccessReportFragment<FragmentSuccessBinding>(FragmentSuccessBinding::inflate),
    View.OnClickListener {
    /**
     * Read lazily, so the arguments are first accessed only when the view-report button is tapped.
     */
    private val reportArgs: SuccessReportFragmentArgs by navArgs()

    override fun setupListeners() {
        binding.btnGoToDash.setOnClickListener(this)
        binding.btnViewReport.setOnClickListener(this)
    }

    override fun initViews() {
        // mainActivity is passed as the context, and the returned banner view is added as a child
        // of adsHolder.
        binding.adsHolder.addView(
            AHandler.getInstance()
                .getBannerRectangle(mainActivity, EngineAnalyticsConstant.REPORT_SUCCESS_PAGE)
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.btnGoToDash.id -> {
                logGAEvents("REPORT_SUCCESS_GO_TO_DASH")
                // Unlike the medicine success screen, this button goes back up the stack rather
                // than navigating to a home destination.
                findNavController().navigateUp()
            }

            binding.btnViewReport.id -> {
                logGAEvents("REPORT_SUCCESS_VIEW")
                val bundle = Bundle().apply {
                    // The id is copied into a new bundle under the key reportId for the single
                    // report destination.
                    putInt("reportId", reportArgs.reportId)
                }
                findNavController().navigate(R.id.to_single_report_screen, bundle)
                openPage(EngineAnalyticsConstant.REPORT_SUCCESS_PAGE, "default")
            }
        }
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }


}
