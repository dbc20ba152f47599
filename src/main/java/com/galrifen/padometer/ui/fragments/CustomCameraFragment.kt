/*
 * Runs a CameraX preview with a still-capture use case, guarded by a camera permission check.
 * updateUi asks for permission in one of three ways: it is already granted, it is requested after
 * a rationale dialog, or it is requested directly. Only a grant binds the preview and capture to
 * the view lifecycle; a refusal shows a toast and leaves the screen. The permission answer reaches
 * the caller through pendingCameraCallback, so that field must be set before the launcher fires. A
 * capture is turned upright, written to cache and passed by path to the preview screen, while the
 * switch button flips the lens and rebinds.
 */
package com.galrifen.padometer.ui.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.galrifen.padometer.R
import com.galrifen.padometer.databinding.FragmentCustomCameraBinding
import dagger.hilt.android.AndroidEntryPoint
import utils.NavigationHelper

@AndroidEntryPoint
class CustomCameraFragment :
    Hilt_CustomCameraFragment<FragmentCustomCameraBinding>(FragmentCustomCameraBinding::inflate) {

    /**
     * This stays null until the provider future completes in bindCameraUseCases, so capture taps
     * before then do nothing.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * This is kept so the back button can unbind every use case before leaving.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var isCameraBound = false
    /**
     * This holds the caller's callback across the asynchronous permission request; the launcher
     * result and the dialog's Cancel button both answer it.
     */
    private var pendingCameraCallback: ((granted: Boolean) -> Unit)? = null
    private val cameraSelector: CameraSelector
    /**
     * bindCameraUseCases reads this to pick the lens: true picks the back camera, false the front
     * one.
     */
    private var useBackCamera = true

    init {
        cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    }

    /**
     * This is created as a property initializer, so the launcher is registered during
     * construction; the Activity Result API requires registration before the fragment is created.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            pendingCameraCallback?.invoke(result)
        }

    override fun updateUi() {
        checkCameraPermissionSplash1 { granted: Boolean ->
            if (granted) {
                bindCameraUseCases()
            } else {
                showShortToast("required permission is not granted.")
                navigateBack()
            }
        }
    }

    override fun setupListeners() {
        binding.ivCapture.setOnClickListener {
            // Taps are ignored unless the fragment is attached, visible and resumed, for example
            // during a screen transition.
            if (isAdded && isVisible && isResumed) {
                // The local copy keeps this capture call on one instance, even if a camera switch
                // replaces the field in the meantime.
                val imageCapture = imageCapture ?: return@setOnClickListener
                imageCapture.takePicture(
                    ContextCompat.getMainExecutor(requireContext()),
                    object : ImageCapture.OnImageCapturedCallback() {
                        override fun onCaptureSuccess(image: ImageProxy) {
                            // The frame, turned upright, is saved as a picture and shown in the
                            // camera preview screen.
                            val frame = image.toBitmap()
                            // Rotating by rotationDegrees turns the frame upright; with 90, a
                            // 4000x3000 frame becomes a 3000x4000 bitmap.
                            val upright = Matrix().apply { postRotate(image.imageInfo.rotationDegrees.toFloat()) }
                            val picture = Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, upright, true)
                            // The proxy is closed only after toBitmap has copied its data, which
                            // lets CameraX reuse the buffer.
                            image.close()
                            NavigationHelper.navController(this@CustomCameraFragment).navigate(
                                R.id.cameraPreviewFragment,
                                bundleOf("imagePath" to picture.saveToCache(requireContext()).path)
                            )
                        }

                        override fun onError(exception: ImageCaptureException) {
                            // The error may arrive after the user has left, so the toast is shown
                            // only while the fragment is resumed on screen.
                            if (isAdded && isVisible && isResumed) {
                                Log.i("NewApi", "Error capturing image", exception)
                                showShortToast("Error capturing image")
                            }
                        }
                    },
                )
            }
        }

        // Unbinding first releases the camera before the screen is popped.
        binding.ivBack.setOnClickListener { cameraProvider?.unbindAll(); navigateBack() }

        binding.ivSwitchCamera.setOnClickListener {
            if (isAdded && isVisible && isResumed) {
                useBackCamera = !useBackCamera
                // The whole binding is rebuilt for the new lens, and imageCapture is replaced with
                // a fresh instance.
                bindCameraUseCases()
            }
        }
    }

    private fun bindCameraUseCases() {
        // getInstance returns a future; the listener runs on the main thread once the provider is
        // ready.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            {
                cameraProvider = cameraProviderFuture.get()
                val localCameraProvider = cameraProvider
                val preview = Preview.Builder().build()
                val resolutionSelector =
                    ResolutionSelector.Builder()
                        .setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
                        .build()
                preview.setSurfaceProvider(binding.previewView.surfaceProvider)

                val capture =
                    ImageCapture.Builder().setResolutionSelector(resolutionSelector).build()
                imageCapture = capture

                val cameraSelector =
                    if (useBackCamera) CameraSelector.DEFAULT_BACK_CAMERA
                    else CameraSelector.DEFAULT_FRONT_CAMERA

                try {
                    // Everything is unbound first because binding to a different lens while the
                    // old use cases are still bound fails.
                    localCameraProvider!!.unbindAll()
                    // Binding to viewLifecycleOwner closes the camera when the fragment's view is
                    // destroyed.
                    localCameraProvider.bindToLifecycle(
                        viewLifecycleOwner,
                        cameraSelector,
                        preview,
                        capture,
                    )
                    isCameraBound = true
                } catch (e: Exception) {
                    // A binding failure is only logged, and the preview stays blank.
                    Log.i("NewApi", "Error binding camera")
                }
            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    /**
     * The branches run in a fixed order: an existing grant answers at once, a case that needs a
     * rationale shows the dialog first, and any other case launches the system request.
     */
    private fun checkCameraPermissionSplash1(callback: (granted: Boolean) -> Unit) {
        if (
            ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
        ) {
            callback(true)
        } else if (
            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
        ) {
            // Set before the dialog, so Cancel can answer it as refused.
            pendingCameraCallback = callback
            // Allow hands off to the system prompt, whose answer then reaches
            // pendingCameraCallback through the launcher.
            showRationaleDialog {
                requestPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        } else {
            // This branch covers the first request and also a permanent denial; in the second case
            // the system answers false without a prompt, and updateUi then leaves the screen.
            pendingCameraCallback = callback
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun showRationaleDialog(onAllow: () -> Unit) {
        val context: Context = mainActivity
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Permission Needed")
        builder.setMessage("Camera access is required")
        builder.setPositiveButton("Allow") { _, _ -> onAllow() }
        // Answering false makes updateUi show its toast and navigate back.
        builder.setNegativeButton("Cancel") { _, _ -> pendingCameraCallback?.invoke(false) }
        val dialog = builder.create()
        // Colors are set in the show listener because getButton returns null until the dialog has
        // been shown.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(context, android.R.color.black))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(context, android.R.color.black))
        }
        dialog.show()
    }

    override fun navigateBack() {
        NavigationHelper.navController(this).popBackStack()
    }

    /**
     * Every click is handled by the lambdas set in setupListeners, so this override is left empty.
     */
    override fun onClick(v: View?) {}
}
