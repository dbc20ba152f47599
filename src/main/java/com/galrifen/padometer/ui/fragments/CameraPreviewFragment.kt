/*
 * Shows a captured image whose file path arrives as the navigation argument imagePath, and lets
 * the user go back, retake or keep it. Back and retake both pop this screen off the back stack.
 * Keep stores the path in the activity-scoped CreateReportViewModel and then opens
 * logReportFragment with an INSERT operation.
 */
package com.galrifen.padometer.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.galrifen.padometer.R
import com.galrifen.padometer.databinding.FragmentCameraPreviewBinding
import com.galrifen.padometer.viewmodels.CreateReportViewModel
import engine.app.analytics.logGAEvents
import utils.NavigationHelper

class CameraPreviewFragment :
    BaseFragment<FragmentCameraPreviewBinding>(FragmentCameraPreviewBinding::inflate) {

    private val previewArgs: CameraPreviewFragmentArgs by navArgs()
    private val createReportViewModel: CreateReportViewModel by activityViewModels()

    override fun updateUi() {
        // An empty path skips the load, so the image view keeps whatever it already shows.
        if (previewArgs.imagePath.isNotEmpty()) {
            Glide.with(this).load(previewArgs.imagePath).into(binding.ivPreview)
        }
    }

    override fun setupListeners() {
        binding.ivBack.setOnClickListener(this)
        binding.btnRetake.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
    }

    override fun navigateBack() {
        NavigationHelper.navController(this).popBackStack()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.ivBack.id -> NavigationHelper.navController(this).popBackStack()
            binding.btnRetake.id -> {
                logGAEvents("CAMERA_RETAKE")
                NavigationHelper.navController(this).popBackStack()
            }
            binding.btnSave.id -> {
                logGAEvents("CAMERA_RETAKE")
                // The view model is scoped to the activity, so the path stored here is still held
                // after this fragment is left for the report screen.
                createReportViewModel.setImage(previewArgs.imagePath)
                NavigationHelper.navController(this)
                    .navigate(
                        R.id.logReportFragment,
                        Bundle().apply {
                            // The arguments pair the operation "INSERT" with reportId -1 for
                            // logReportFragment, which reads them by these key names.
                            putString("operation", "INSERT")
                            putInt("reportId", -1)
                        }
                    )
            }
        }
    }
}
