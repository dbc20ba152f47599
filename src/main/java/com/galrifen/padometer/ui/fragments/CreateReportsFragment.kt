/*
 * Collects a medical report's title, type, date, doctor, notes and attached files, and saves it
 * either as a new report or over an existing one. Text watchers, the chip group and the date
 * picker write into a form state held by an activity-scoped view model through copyFormData.
 * Collectors read that same state back into the fields and the file strip. Attachments from the
 * camera, gallery or PDF picker are kept as URI strings until save time, when processFileList
 * copies each into app-private storage and stores absolute paths instead. The navigation argument
 * action picks the save path, and every exit resets the shared form state because the view model
 * outlives this fragment.
 */
package com.galrifen.padometer.ui.fragments

import android.app.DatePickerDialog
import android.content.ContentResolver
import android.content.res.ColorStateList
import android.icu.util.Calendar
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat.getColor
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.MedicalReport
import com.galrifen.padometer.databinding.FragmentCreateReportsBinding
import com.galrifen.padometer.model.ReportsFormData
import com.galrifen.padometer.ui.dialogs.UploadBottomSheet
import com.galrifen.padometer.viewmodels.CreateReportViewModel
import com.galrifen.padometer.viewmodels.MedicalReportViewModel
import com.galrifen.padometer.viewmodels.clearAllFiles
import dagger.hilt.android.AndroidEntryPoint
import engine.app.RewardedUtils
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import utils.NavigationHelper
import helpers.showToast
import helpers.UiHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.hide
import utils.show

/**
 * The binding is inflated by the base class from the given inflate reference; updateUi,
 * setupListeners, onClick and navigateBack override hooks declared there.
 */
@AndroidEntryPoint
class CreateReportsFragment : Hilt_CreateReportsFragment<FragmentCreateReportsBinding>(
    FragmentCreateReportsBinding::inflate
) {
    /**
     * Activity-scoped, so the form fields and selected files outlive this fragment; this is why
     * clearFormAndClose and insertReportData reset them explicitly before leaving.
     */
    private val formViewModel: CreateReportViewModel by activityViewModels()
    private val reportViewModel: MedicalReportViewModel by activityViewModels()
    /**
     * action equal to "UPDATE" switches the screen to editing report reportId; any other value
     * creates a new report.
     */
    val args: ReportArgs by navArgs()

    @Inject
    lateinit var fileAdapterFactory: FileAdapterFactory
    /**
     * Assigned in updateUi before the collectors below start, since they call submitList on it.
     */
    lateinit var fileAdapter: AttachedFilesAdapter


    override fun updateUi() {

        // Reading the injected factory fails fast if injection has not happened
        fileAdapterFactory
        // A tap on an attached file (picture or PDF) opens it in the file preview: a picked file
        // as its content Uri, a saved one by its path.
        val openFile: (String) -> Unit = {
            NavigationHelper.findNavController(this).navigate(
                R.id.filePreviewFragment, bundleOf("filePath" to it, "isUri" to !it.startsWith("/"))
            )
        }
        fileAdapter = AttachedFilesAdapter(openFile, openFile)

        binding.rvSelectedFiles.apply {
            adapter = fileAdapter
            // Attached files are laid out as a horizontal strip.
            layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null list is treated as empty, so the upload panel shows and the strip and
                // add-more button hide.
                formViewModel.selectedFiles.collect { files ->
                    val fileList = files.orEmpty()
                    fileAdapter.submitList(fileList)
                    withContext(Dispatchers.Main) {
                        updateUploadVisibility(fileList)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                formViewModel.formData.collect { data ->
                    binding.etTitle.setText(data.reportTitle)
                    binding.etNotes.setText(data.reportNotes)
                    binding.etDoctor.setText(data.reportDoctor)

                    // Update Chip Group visually if loaded from state
                    val typeString = data.reportType?.lowercase()
                    // Matching is case-insensitive, so a stored "LabReport" lowercases to
                    // "labreport" and checks the lab chip; a null or unknown type clears the
                    // selection.
                    val checkedId = when (typeString) {
                        "prescription" -> binding.chipPrescription.id
                        "labreport" -> binding.chipLabReport.id
                        "mri" -> binding.chipMri.id
                        "scan" -> binding.chipScan.id
                        "other" -> binding.chipOther.id
                        else -> -1
                    }

                    if (checkedId != -1) {
                        binding.chipGroup.check(checkedId)
                    } else {
                        binding.chipGroup.clearCheck()
                    }
                }
            }
        }


        // Same setup applied to all three text inputs.
        UiHelper.setupTextField(binding.etTitle, appContext)
        UiHelper.setupTextField(binding.etDoctor, appContext)
        UiHelper.setupTextField(binding.etNotes, appContext)


        // Input limits are 30 for the title, 20 for the doctor and 100 for the notes.
        appContext.setMaxInputField(binding.etTitle, 30)
        appContext.setMaxInputField(binding.etDoctor, 20)
        appContext.setMaxInputField(binding.etNotes, 100)

        // In update mode the button label changes and the stored report is loaded, seeding both
        // the form fields and the attached paths once; a null report leaves the form untouched.
        // Only the first emission seeds it: the update makes the flow emit the changed row,
        // which would refill the shared form state after clearFormAndClose reset it.
        if (args.action == "UPDATE") {
            binding.btnSave.text = getString(R.string.btn_update)
            viewLifecycleOwner.lifecycleScope.launch {
                // When no user id is stored, the same fallback id used at save time is used, so
                // the lookup and the later write refer to the same user.
                val userId = preferenceManager.getUserIdFlow().first()?: "Guest112"
                reportViewModel.getReport(args.reportId, userId).take(1)
                    .collect { medicalReport ->
                        medicalReport?.let { report ->
                            formViewModel.setInitialData(report)
                            // These are absolute paths from an earlier save; processFileList
                            // treats any entry without a content or file scheme as a filesystem
                            // path.
                            formViewModel.setSelectedFiles(report.fileUri)
                        }
                    }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                formViewModel.formData.collect { formData ->
                    val chipId = when (formData.reportType?.lowercase()) {
                        "prescription" -> binding.chipPrescription.id
                        "labreport" -> binding.chipLabReport.id
                        "mri" -> binding.chipMri.id
                        "scan" -> binding.chipScan.id
                        "other" -> binding.chipOther.id
                        else -> View.NO_ID
                    }

                    if (chipId != View.NO_ID) {
                        // check is only called when the selection differs, so the checked-change
                        // listener does not rewrite the same type on every emission.
                        if (binding.chipGroup.checkedChipId != chipId) {
                            binding.chipGroup.check(chipId)
                        }
                    } else {
                        binding.chipGroup.clearCheck()
                    }
                }
            }
        }

    }

    override fun navigateBack() {
        // System back takes the same reset-and-leave path as the back icon.
        clearFormAndClose()
    }

    /**
     * The form is reset before navigating up; otherwise the activity-scoped state would prefill
     * the next visit to this screen. The type resets to "Other" rather than null, so the Other
     * chip ends up checked.
     */
    private fun clearFormAndClose() {
        formViewModel.clearAllFiles()
        // Reset form data to defaults
        formViewModel.setFormData(
            ReportsFormData(
                reportTitle = null,        // Clears Title
                reportType = "Other",
                reportDate = null,         // Clears Date
                reportDoctor = null,       // Clears Doctor
                reportNotes = null         // Clears Notes
            )
        )
        NavigationHelper.findNavController(this@CreateReportsFragment).navigateUp()

    }

    override fun onClick(v: View?) {

        when (v?.id) {
            binding.ivBack.id -> {
                clearFormAndClose()

            }

            binding.btnAttach.id,
            binding.btnAddMore.id -> {
                // The sheet reports the chosen source back through onCallback.
                UploadBottomSheet(::onCallback).show(
                    childFragmentManager,
                    "uploadBottomSheet"
                )
            }

            binding.tvDate.id -> {
                // The picker always opens on today's date, not on a date picked earlier.
                val calendar = Calendar.getInstance()
                val datePicker = DatePickerDialog(
                    appContext,
                    R.style.MyDatePickerDialogTheme,
                    { _, year, month, dayOfMonth ->
                        calendar.set(year, month, dayOfMonth)
                        // The calendar keeps the time of day from when it was created, so
                        // reportDate is the picked day at that clock time. The month is zero-based
                        // from the picker and is passed straight to Calendar, which uses the same
                        // convention.
                        copyFormData(this, reportDate = calendar.timeInMillis)


                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                // Button colours are set in the show listener because the dialog's buttons only
                // exist once it is shown.
                datePicker.setOnShowListener {
                    datePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE)
                        .setTextColor(getColor(appContext, R.color.orange_primary))
                    datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE)
                        .setTextColor(getColor(appContext, R.color.orange_primary))
                }
                datePicker.show()
            }

            binding.btnSave.id -> {
                // A snapshot is taken at tap time, so edits made while the save runs are not
                // included.
                val formData = formViewModel.formData.value

                // Only the title is required, and a whitespace-only title counts as missing.
                if (formData.reportTitle.isNullOrBlank()) {
                    appContext.showToast("Please fill required fields")
                    binding.tvError.setTextColor(
                        ColorStateList.valueOf(
                            getColor(appContext, R.color.red)
                        )
                    )
                    return
                }

                if (args.action == "UPDATE") {
                    logGAEvents("REPORTS_UPDATE")

                    // This runs on IO because processFileList copies file bytes; toast and
                    // navigation switch back to Main.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val files = processFileList()
                        val userId = preferenceManager.getUserIdFlow().first() ?: "Guest112"
                        // The report id from the navigation arguments makes this overwrite the
                        // loaded row. A missing date falls back to the current time and a missing
                        // type to "Other".
                        reportViewModel.updateReport(
                            MedicalReport(
                                reportId = args.reportId,
                                userOwnerId = userId,
                                reportTitle = formData.reportTitle ?: "",
                                reportType = formData.reportType ?: "Other",
                                reportDate = formData.reportDate ?: System.currentTimeMillis(),
                                doctor = formData.reportDoctor,
                                notes = formData.reportNotes,
                                fileUri = files
                            )
                        )
                        withContext(Dispatchers.Main) {
                            appContext.showToast("Updated")
                            clearFormAndClose()
                        }
                    }
                } else {
                    // A new report is only inserted from onRewardEarned; the other outcomes either
                    // do nothing or show a toast.
                    RewardedUtils(mainActivity).showRewardedAndContinuePrompt(
                        "REWARDED_FEATURE_2",
                        getString(R.string.btn_save),
                        isDirectLocked("REWARDED_FEATURE_2"),
                        object : IRewardResult {
                            override fun onPremiumUser() {}

                            override fun onRewardEarned() {
                                insertReportData(formData)
                            }

                            override fun onAdLoadFail() {
                                appContext.showToast(getString(R.string.reward_after_load))
                            }

                        }
                    )
                }

            }
        }
    }

    override fun setupListeners() {
        binding.ivBack.setOnClickListener(this)
        binding.btnAttach.setOnClickListener(this)
        binding.btnAddMore.setOnClickListener(this)
        binding.tvDate.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)

        // Each chip id maps to the type string stored on the report.
        binding.chipGroup.setOnCheckedChangeListener { _, checkedId ->
            Log.d(TAG, "chipGroup: $checkedId")

            val typeString = when (checkedId) {
                binding.chipPrescription.id -> "Prescription"
                binding.chipLabReport.id -> "LabReport"
                binding.chipMri.id -> "MRI"
                binding.chipScan.id -> "Scan"
                binding.chipOther.id -> "Other"
                else -> "Other" // Default
            }

            // -1 means no chip is checked, for example after clearCheck, and in that case the
            // stored type is left as it was.
            if (checkedId != -1) {
                copyFormData(this, type = typeString)
            }
        }


        // Every change writes the whole field text. An emptied field gives "" rather than null, so
        // copyFormData stores it instead of keeping the old value.
        binding.etTitle.addTextChangedListener(onTextChanged = { s, _, _, _ ->
            copyFormData(this@CreateReportsFragment, title = s.toString())
        })

        binding.etNotes.addTextChangedListener(onTextChanged = { s, _, _, _ ->
            copyFormData(this@CreateReportsFragment, notes = s.toString())
        })

        binding.etDoctor.addTextChangedListener(onTextChanged = { s, _, _, _ ->
            copyFormData(this@CreateReportsFragment, doctor = s.toString())
        })

    }


    /**
     * Merges a partial update into the current form state: each argument left null keeps the
     * existing value. For example, passing only notes = "x" changes the notes and nothing else,
     * which also means none of these fields can be set back to null through here.
     */
    private fun copyFormData(
        reportsFragment: CreateReportsFragment,
        title: String? = null,
        notes: String? = null,
        doctor: String? = null,
        type: String? = null,
        reportDate: Long? = null
    ) {

        formViewModel.setFormData(
            formViewModel.formData.value.copy(
                reportTitle = title ?: formViewModel.formData.value.reportTitle,
                reportNotes = notes ?: formViewModel.formData.value.reportNotes,
                reportDoctor = doctor ?: formViewModel.formData.value.reportDoctor,
                reportType = type ?: formViewModel.formData.value.reportType,
                reportDate = reportDate ?: formViewModel.formData.value.reportDate
            )
        )

    }

    /**
     * Each source string starts its matching launcher (Camera opens the app's camera screens);
     * any other string is ignored.
     */
    private fun onCallback(action: String) {
        when (action) {
            "Camera" -> NavigationHelper.findNavController(this).navigate(R.id.customCameraFragment)
            "Gallery" -> mediaPickerLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
            "PDF" -> filePickerLauncher.launch(arrayOf("application/pdf"))
        }
    }

    /**
     * Returns null when the selected list is null, and otherwise one absolute path per entry in
     * the same order. Each entry is copied into filesDir/documents as doc_<millis>_<position>.pdf
     * or .png, with the extension chosen by isPdf. An unsupported scheme or an unopenable stream
     * throws out of the save coroutine, so the report is not written.
     */
    private suspend fun processFileList(): ArrayList<String>? {
        val uris = formViewModel.selectedFiles.first() ?: return null
        val context = appContext

        return uris.mapIndexed { index, uriString ->
            val uri = if (uriString.contains("content://") || uriString.startsWith("file://")) {
                uriString.toUri()
            } else {
                File(uriString).toUri()
            }

            val isPdf = uri.isPdf(context)
            Log.d("CreateReportsFragment", "Androidfdsssd56546ertr 15  002: $isPdf,")
            val ext = if (isPdf) {
                "pdf"
            } else{
                "png"
            }

            // The position keeps copies made within the same millisecond apart.
            val fileName = "doc_${System.currentTimeMillis()}_$index.$ext"
            // The directory is created on first use, with mkdirs also creating any missing
            // parents.
            val storageDir = File(context.filesDir, "documents")

            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }

            val destinationFile = File(storageDir, fileName)

            val inputStream: InputStream? = when (uri.scheme) {
                // File URIs are read directly from disk, while content URIs go through the content
                // resolver.
                ContentResolver.SCHEME_FILE -> FileInputStream(File(uri.path!!))
                ContentResolver.SCHEME_CONTENT -> context.contentResolver.openInputStream(uri)
                else -> throw IllegalArgumentException("Unsupported URI scheme: ${uri.scheme}")
            }

            // Both streams are closed by use, even when the copy throws.
            inputStream?.use { input ->
                destinationFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            } ?: throw FileNotFoundException("Unable to open input stream for URI: $uri")
            // Entries that already live in the documents directory are copied again under a new
            // name on each save.
            destinationFile.absolutePath

        } as ArrayList<String>
    }

    /**
     * Picked PDFs are added after the files already selected instead of replacing them.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
            uris?.let { validUris ->
                val finalPaths = (formViewModel.selectedFiles.value ?: emptyList()) + validUris.map {
                    it.toString()
                }

                formViewModel.setSelectedFiles(finalPaths)
            }
        }

    /**
     * Picked images are added to the existing selection in the same way as documents.
     */
    private val mediaPickerLauncher =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
            uris?.let { validUris ->
                val finalPaths = (formViewModel.selectedFiles.value ?: emptyList()) + validUris.map {
                    it.toString()
                }

                formViewModel.setSelectedFiles(finalPaths)
            }
        }

    /**
     * The preview bitmap is written out by saveToCache, and the resulting URI is added to the
     * current selection; a null bitmap leaves the selection unchanged.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
            bitmap?.let {
                val uri: Uri = it.saveToCache(appContext)
                val finalPaths =
                    (formViewModel.selectedFiles.value ?: emptyList()) + listOf(uri.toString())
                formViewModel.setSelectedFiles(finalPaths)
            }
        }

    /**
     * With no files, the large upload panel shows; with files, the strip and the add-more button
     * replace it.
     */
    private fun updateUploadVisibility(files: List<String>) {
        if (files.isEmpty()) {
            binding.containerUpload.show()
            binding.rvSelectedFiles.hide()
            binding.btnAddMore.hide()
        } else {
            binding.containerUpload.hide()
            binding.rvSelectedFiles.show()
            binding.btnAddMore.show()
        }
    }


    private fun insertReportData(formData: ReportsFormData) {

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val files = processFileList()
            val userId = preferenceManager.getUserIdFlow().first() ?: "Guest112"
            // insertReport returns the new row id, which is converted to Int for the detail
            // screen's reportId argument.
            val reportId = reportViewModel.insertReport(
                MedicalReport(
                    userOwnerId = userId,
                    reportTitle = formData.reportTitle ?: "",
                    reportType = formData.reportType ?: "Other",
                    reportDate = formData.reportDate ?: System.currentTimeMillis(),
                    doctor = formData.reportDoctor,
                    notes = formData.reportNotes,
                    fileUri = files
                )
            )

            withContext(Dispatchers.Main) {
                formViewModel.clearAllFiles()
                // This is the same reset as clearFormAndClose, but the screen then moves forward
                // to the new report's detail instead of going up.
                formViewModel.setFormData(ReportsFormData(reportTitle = null, reportType = "Other", reportDate = null, reportDoctor = null, reportNotes = null))
                appContext.showToast("Saved Report")
                NavigationHelper.findNavController(this@CreateReportsFragment)
                    .navigate(R.id.action_to_ReportDetail, bundleOf("reportId" to reportId.toInt()))
                openPage(EngineAnalyticsConstant.MEDICAL_REPORT_PAGE, EngineAnalyticsConstant.REPORTS_SAVE)

            }

        }
    }


}
