/*
 * Previews a file given as the navigation argument filePath, which is either a URI string or a
 * plain file path depending on isUri. A PDF shows a placeholder layout with an open button. Any
 * other file is loaded as an image with Glide. The open button hands the PDF to an outside viewer
 * through a chooser and grants read access. A plain path is first checked to exist and then
 * wrapped in a FileProvider URI, because a raw file path cannot be shared with another app.
 */
package com.galrifen.padometer.ui.fragments

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.galrifen.padometer.databinding.FragmentFilePreviewBinding
import engine.app.analytics.logGAEvents
import java.io.File
import utils.FileViewUtils
import utils.NavigationHelper

class FilePreviewFragment :
    BaseFragment<FragmentFilePreviewBinding>(FragmentFilePreviewBinding::inflate) {

    private val args: FilePreviewFragmentArgs by navArgs()

    override fun updateUi() {
        if (args.isUri) {
            val uri = args.filePath.toUri()

            // A URI is tested for PDF with a context, whereas a plain path is tested by the path
            // string alone.
            if (FileViewUtils.isPdfUri(appContext, uri)) {
                FileViewUtils.show(binding.layoutPdf)
                FileViewUtils.hide(binding.ivPreview)
            } else {
                FileViewUtils.hide(binding.layoutPdf)
                FileViewUtils.show(binding.ivPreview)
                Glide.with(this).load(args.filePath.toUri()).into(binding.ivPreview)
            }
            // Returning here keeps the plain-path checks below from running on a URI.
            return
        }

        if (FileViewUtils.isPdfPath(args.filePath)) {
            FileViewUtils.show(binding.layoutPdf)
            FileViewUtils.hide(binding.ivPreview)
            // For a PDF, no image is loaded; the file opens only through the button.
            return
        }

        FileViewUtils.hide(binding.layoutPdf)
        FileViewUtils.show(binding.ivPreview)
        // The path is wrapped in a File so Glide reads it from disk.
        Glide.with(this).load(File(args.filePath)).into(binding.ivPreview)
    }

    override fun setupListeners() {
        binding.toolbar.setNavigationOnClickListener { shellClick() }
        binding.btnOpenPdf.setOnClickListener(this)
    }

    override fun navigateBack() {
        NavigationHelper.navController(this).popBackStack()
    }

    @SuppressLint("UseKtx")
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.btnOpenPdf.id -> {
                logGAEvents("OPEN_PDF")
                if (args.isUri) {
                    val context = appContext
                    val uri = Uri.parse(args.filePath)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "application/pdf")
                    // This flag lets the chosen viewer read the URI, which it cannot do when this
                    // app holds no access to it.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val chooser = Intent.createChooser(intent, "Open PDF with")
                    // The exception is caught so that the lack of any viewer shows a toast instead
                    // of crashing.
                    try {
                        context.startActivity(chooser)
                    } catch (e: ActivityNotFoundException) {
                        FileViewUtils.showToast(context, "No PDF viewer app found")
                    }
                } else {
                    val filePath = args.filePath
                    val context = appContext
                    val file = File(filePath)
                    // The file's existence is checked before getUriForFile, so a missing file
                    // yields a toast rather than a viewer opened on nothing.
                    if (!file.exists()) {
                        FileViewUtils.showToast(context, "PDF file not found")
                    } else {
                        // The authority must match the FileProvider declared for this package;
                        // getUriForFile throws IllegalArgumentException for a file outside that
                        // provider's configured paths.
                        val uri = FileProvider.getUriForFile(
                            context,
                            context.packageName + ".fileprovider",
                            file
                        )
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setDataAndType(uri, "application/pdf")
                        // Assignment replaces any earlier flags; NO_HISTORY keeps the viewer
                        // activity out of the history once the user leaves it.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        val chooser = Intent.createChooser(intent, "Open PDF with")
                        try {
                            context.startActivity(chooser)
                        } catch (e: ActivityNotFoundException) {
                            FileViewUtils.showToast(context, "No PDF viewer app found")
                        }
                    }
                }
            }
        }
    }
}
