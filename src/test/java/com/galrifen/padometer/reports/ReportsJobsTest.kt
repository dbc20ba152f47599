/*
 * Robolectric tests that go through the reports area as a user would, using ReportsApp to start
 * MainActivity, tap views on the current screen, answer the system picker and read the reports
 * stored for Guest112. Each test opens the list or form from home, acts, and waits with await
 * where loading or saving finishes later, then checks both the screens navigation reaches and the
 * stored MedicalReport fields and copied files. rows, title and tapFile lay out a RecyclerView
 * before reading its view holders, because rows that were never laid out have none.
 */
package com.galrifen.padometer.reports

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.MedicalReport
import com.galrifen.padometer.ui.fragments.AddReportsFragment
import com.galrifen.padometer.ui.fragments.CreateReportsFragment
import com.galrifen.padometer.ui.fragments.CustomCameraFragment
import com.galrifen.padometer.ui.fragments.FilePreviewFragment
import com.galrifen.padometer.ui.fragments.ReportDetailFragment
import com.galrifen.padometer.ui.fragments.SuccessReportFragment
import com.galrifen.padometer.viewmodels.CreateReportViewModel
import androidx.lifecycle.ViewModelProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReportsJobsTest {
    /**
     * Content URIs the picker answers with; ReportsApp registers the bytes they return, so no real
     * provider is needed. The image URI has no file extension, yet its copy is saved with a png
     * one.
     */
    private val image = Uri.parse("content://com.android.providers.media.documents/document/image%3A41")
    private val pdf = Uri.parse("content://com.android.providers.downloads.documents/document/blood.pdf")

    /**
     * Measure and layout give the visible rows view holders; 1920 pixels is enough for these
     * lists.
     */
    private fun ReportsApp.rows() = view<RecyclerView>(R.id.rvReports).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
    /**
     * Returns null rather than failing when a row has no view holder yet, so it can be used inside
     * await conditions.
     */
    private fun ReportsApp.title(row: Int) = rows().findViewHolderForAdapterPosition(row)?.itemView?.findViewById<android.widget.TextView>(R.id.reportTitle)?.text?.toString()

    @Test
    fun listShowsStoredReportsOrEmptyState() = with(ReportsApp()) {
        click(R.id.cardReports)
        assertTrue(screen is AddReportsFragment)
        // With nothing stored, the type filter is hidden and the list shows a single placeholder
        // row.
        assertEquals(View.GONE, view<View>(R.id.tvType).visibility)
        assertEquals("No reports yet", title(0))

        // Back to home, store a report, then reopen the list so it loads the new row.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        store(MedicalReport(0, "Guest112", "MRI", "Knee", 1L, "Dr. Rao", null, null))
        click(R.id.cardReports)
        // The list fills after it opens, so both the filter and the row are awaited.
        await { view<View>(R.id.tvType).visibility == View.VISIBLE && title(0) == "Knee" }
        assertEquals(1, rows().adapter!!.itemCount)
        assertEquals("Knee", title(0))
    }

    @Test
    fun createReportWithPickedFilesAndOpenIt() = with(ReportsApp()) {
        // A stored report that the new one must neither change nor replace.
        store(MedicalReport(0, "Guest112", "MRI", "Knee", 1L, "Dr. Lee", "left", null))
        openForm()
        type(R.id.etTitle, "Blood count")
        click(R.id.chipLabReport)
        type(R.id.etDoctor, "Dr. Rao")
        type(R.id.etNotes, "fasting")
        click(R.id.tvDate)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 0, 15) }
            .getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // Gallery then PDF; each picker answer adds one file, the image with PNG bytes and the PDF
        // with the bytes given.
        upload(R.id.upload_option_gallery)
        answerPicker(image)
        upload(R.id.upload_option_pdf)
        answerPicker(pdf, "%PDF-1.4".toByteArray())
        await { view<RecyclerView>(R.id.rvSelectedFiles).adapter!!.itemCount == 2 }

        click(R.id.btnSave)
        await { screen is SuccessReportFragment }
        // Exactly one report besides Knee, so the save created one row.
        val report = reports.single { it.reportTitle != "Knee" }
        assertEquals(listOf("Blood count", "LabReport", "Dr. Rao", "fasting"), listOf(report.reportTitle, report.reportType, report.doctor, report.notes))
        assertEquals("2024-01-15", java.text.SimpleDateFormat("yyyy-MM-dd").format(report.reportDate))
        val files = report.fileUri!!.map(::File)
        assertEquals(listOf("png", "pdf"), files.map { it.extension })
        // Both picked files are copied into a documents directory, and the PDF copy holds the
        // bytes the picker returned.
        assertTrue(files.all { it.exists() && it.parentFile!!.name == "documents" })
        assertEquals("%PDF-1.4", files[1].readText())

        click(R.id.btnViewReport)
        val shown = listOf(R.id.firstDetail, R.id.secondDetail, R.id.thirdDetail, R.id.fourthDetail)
        await { screen is ReportDetailFragment && view<android.widget.TextView>(R.id.firstDetail).text.isNotEmpty() }
        // The detail screen shows title, date, doctor and notes in that order.
        assertEquals(listOf("Blood count", "15 Jan 2024", "Dr. Rao", "fasting"), shown.map { view<android.widget.TextView>(it).text.toString() })
    }

    @Test
    fun editOpensPrefilledAndUpdatesInPlaceThenAddStartsEmpty() = with(ReportsApp()) {
        openForm()
        type(R.id.etTitle, "X-ray")
        click(R.id.chipScan)
        type(R.id.etNotes, "TSH 5.1")
        upload(R.id.upload_option_pdf)
        answerPicker(pdf, "%PDF-1.4".toByteArray())
        click(R.id.btnSave)
        await { screen is SuccessReportFragment }
        click(R.id.btnViewReport)
        // The detail screen loads its report after opening; the edit button needs it loaded.
        await { (screen as? ReportDetailFragment)?.medicalReport != null }

        // Editing opens the form filled from the report, with the save button reading Update.
        click(R.id.actionButton)
        await { view<EditText>(R.id.etTitle).text.toString() == "X-ray" }
        assertTrue(view<com.google.android.material.chip.Chip>(R.id.chipScan).isChecked)
        assertEquals("Update", view<android.widget.Button>(R.id.btnSave).text)
        type(R.id.etTitle, "Chest X-ray")
        click(R.id.btnSave)
        await { screen is ReportDetailFragment }
        // Still one report: the update changed the row in place instead of adding another.
        assertEquals(listOf("Chest X-ray" to "Scan"), reports.map { it.reportTitle to it.reportType })

        // After the update, Add report opens an empty form, and what it saves is its own.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); idle() } // detail, success
        // Add report from the list must not reuse the edited report's fields or files.
        assertTrue(screen is AddReportsFragment)
        click(R.id.fabAdd)
        assertEquals("", view<EditText>(R.id.etTitle).text.toString())
        assertEquals(0, view<RecyclerView>(R.id.rvSelectedFiles).adapter!!.itemCount)
        type(R.id.etTitle, "Knee MRI")
        upload(R.id.upload_option_pdf)
        answerPicker(pdf, "%PDF-1.4".toByteArray())
        click(R.id.btnSave)
        await { screen is SuccessReportFragment }
        val knee = reports.single { it.reportTitle == "Knee MRI" }
        // The notes of the earlier report are not carried into the new one, and only the newly
        // picked file is attached.
        assertTrue(knee.notes.isNullOrEmpty())
        assertEquals(1, knee.fileUri!!.size)
    }

    @Test
    fun filePreviewShowsImageAndOpensPdf() = with(ReportsApp()) {
        openForm()
        type(R.id.etTitle, "Scan")
        upload(R.id.upload_option_gallery)
        answerPicker(image)
        // Tapping the picked image opens the preview with the image shown and the PDF panel
        // hidden.
        tapFile(0)
        assertTrue(screen is FilePreviewFragment)
        assertEquals(View.VISIBLE, view<View>(R.id.ivPreview).visibility)
        assertEquals(View.GONE, view<View>(R.id.layoutPdf).visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        upload(R.id.upload_option_pdf)
        answerPicker(pdf, "%PDF-1.4".toByteArray())
        click(R.id.btnSave)
        await { screen is SuccessReportFragment }
        click(R.id.btnViewReport)
        await { (screen as? ReportDetailFragment)?.medicalReport != null }
        click(R.id.actionButton)
        // The edit form reloads the saved PNG and PDF, so position 1 is the PDF.
        await { view<RecyclerView>(R.id.rvSelectedFiles).adapter!!.itemCount == 2 }
        tapFile(1)
        assertEquals(View.VISIBLE, view<View>(R.id.layoutPdf).visibility)
        click(R.id.btnOpenPdf)
        // The started activity holds the view intent under EXTRA_INTENT.
        val view = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The file is offered through the app's FileProvider authority with a read grant, so the
        // viewing app can open it.
        assertEquals("com.galrifen.padometer.fileprovider", view.data!!.authority)
        assertEquals("application/pdf", view.type)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun cameraScreensHandThePictureToANewReport() = with(ReportsApp()) {
        openForm()
        upload(R.id.upload_option_camera)
        assertTrue(screen is CustomCameraFragment)
        // No camera here: the permission is refused, the camera screen says so and goes back.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Delivers the denial the way the platform returns a permission result to the activity,
        // through its result dispatch.
        shadowOf(activity).internalCallDispatchActivityResult(
            "@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
            Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED))
        )
        idle()
        assertEquals("required permission is not granted.", ShadowToast.getTextOfLatestToast())
        assertTrue(screen is CreateReportsFragment)

        // Granted: CameraX starts; binding finds no camera here, and the camera screen logs it.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        upload(R.id.upload_option_camera)
        assertTrue(screen is CustomCameraFragment)
        // Binding runs after the screen opens, so the log entry is awaited.
        await { ShadowLog.getLogsForTag("NewApi").any { it.msg == "Error binding camera" } }
        click(R.id.ivBack)
        assertTrue(screen is CreateReportsFragment)

        // No frame can be had either: the picture a capture saves opens in the camera preview.
        val picture = File(activity.cacheDir, "camera_1.png").apply { writeBytes(png()) }.path
        // Navigates straight to the preview with a saved PNG path, as a capture would.
        nav.navigate(R.id.cameraPreviewFragment, bundleOf("imagePath" to picture))
        idle()
        // Retake returns to the form, not to the camera.
        click(R.id.btnRetake)
        assertTrue(screen is CreateReportsFragment)
        nav.navigate(R.id.cameraPreviewFragment, bundleOf("imagePath" to picture))
        idle()
        click(R.id.btnSave)
        assertTrue(screen is CreateReportsFragment)
        // Save puts the path, unchanged, into the activity-scoped view model's selected files,
        // which the form's strip then shows.
        assertEquals(listOf(picture), ViewModelProvider(activity)[CreateReportViewModel::class.java].selectedFiles.value)
        await { view<RecyclerView>(R.id.rvSelectedFiles).adapter!!.itemCount == 1 }
        // Back from the form returns to the report list.
        click(R.id.ivBack)
        assertTrue(screen is AddReportsFragment)
    }

    /**
     * Lays out the selected-files strip 300 pixels tall so the tapped file has a view holder.
     */
    private fun ReportsApp.tapFile(position: Int) {
        val strip = view<RecyclerView>(R.id.rvSelectedFiles).apply { measure(0, 0); layout(0, 0, 1080, 300) }
        strip.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }
}
