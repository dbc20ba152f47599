package com.galrifen.padometer.reports

import com.galrifen.padometer.awaitMainLooper
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.MedicalReport
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.ui.dialogs.UploadBottomSheet
import com.galrifen.padometer.ui.fragments.DashboardFragment
import com.galrifen.padometer.viewmodels.MedicalReportViewModel
import engine.app.resetEngineState
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app as a user drives it: MainActivity, the dashboard's screens, the report table. */
class ReportsApp {
    val activity: MainActivity = run {
        resetEngineState() // remote settings and purchases as before any server answered
        // Notifications were allowed at an earlier start (the main screen asks for nothing).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    init {
        idle()
    }

    private val host: NavHostFragment
        get() = (activity.supportFragmentManager.fragments.first { it is DashboardFragment })
            .childFragmentManager.findFragmentById(R.id.navHostHomeDashboard) as NavHostFragment

    val nav: NavController get() = host.navController

    /** The screen on top of the dashboard. */
    val screen: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!

    private val dao get() = ViewModelProvider(activity)[MedicalReportViewModel::class.java].repository.reportsDao

    val reports: List<MedicalReport> get() = runBlocking { dao.getReports("Guest112").first() }

    fun store(report: MedicalReport) = runBlocking { dao.insertReport(report).toInt() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (saves run on a background thread). */
    fun await(done: () -> Boolean) = awaitMainLooper(300, 10, done)

    fun <V : View> view(id: Int): V = screen.requireView().findViewById(id)

    fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    fun type(id: Int, text: String) {
        view<EditText>(id).setText(text)
        idle()
    }

    /** Home > Reports > add: the report form. */
    fun openForm() {
        click(R.id.cardReports)
        click(R.id.fabAdd)
    }

    /** The form's upload sheet, one of its choices. */
    fun upload(choice: Int) {
        click(R.id.btnAttach.takeIf { view<View>(it).isShown } ?: R.id.btnAddMore)
        val sheet = screen.childFragmentManager.findFragmentByTag("uploadBottomSheet") as UploadBottomSheet
        sheet.requireView().findViewById<View>(choice).performClick()
        idle()
    }

    /** Answers the system picker the form started with [uri], whose content is [bytes]. */
    fun answerPicker(uri: Uri, bytes: ByteArray = png()) {
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    fun png(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
}
