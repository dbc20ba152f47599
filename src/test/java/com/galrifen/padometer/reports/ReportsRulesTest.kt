/*
 * Robolectric tests of the reports rules: a blank title is refused, each type filter shows its own
 * reports, and a locked save shows a prompt and stores nothing. Each test drives the app through
 * ReportsApp and checks the stored reports afterwards.
 */
package com.galrifen.padometer.reports

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.MedicalReport
import engine.app.resetEngineState
import engine.app.server.v2.Slave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReportsRulesTest {

    @Test
    fun blankTitleSavesNothing() = with(ReportsApp()) {
        openForm()
        // Spaces only count as a blank title.
        type(R.id.etTitle, "   ")
        click(R.id.btnSave)
        assertEquals("Please fill required fields", ShadowToast.getTextOfLatestToast())
        assertEquals(ContextCompat.getColor(activity, R.color.red), view<TextView>(R.id.tvError).currentTextColor)
        assertTrue(reports.isEmpty())
    }

    @Test
    fun eachTypeFilterFindsItsReports() = with(ReportsApp()) {
        // One report per type, so each filter's result can be named exactly.
        listOf("LabReport", "MRI", "Scan", "Prescription", "Other").forEach {
            store(MedicalReport(0, "Guest112", it, "$it report", 1L, null, null, null))
        }
        click(R.id.cardReports)
        await { view<TextView>(R.id.tvType).isShown }
        fun types(): List<String> {
            val rows = view<RecyclerView>(R.id.rvReports).apply { measure(0, 0); layout(0, 0, 1080, 5000) }
            return (0 until rows.adapter!!.itemCount).map {
                rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.reportType).text.toString()
            }
        }
        // Opens the type popup, taps one choice and waits until the listed types equal those
        // expected.
        fun pick(choice: Int, vararg expected: String) {
            click(R.id.tvType)
            shadowOf(activity.application).latestPopupWindow.contentView.findViewById<TextView>(choice).performClick()
            await { types() == expected.toList() }
        }
        pick(R.id.tvBlood, "LabReport")
        // tvBp shows both MRI and Scan; tvEmpty clears the filter and shows all five.
        pick(R.id.tvBp, "MRI", "Scan")
        pick(R.id.tvScan, "Prescription")
        pick(R.id.tvHr, "Other")
        pick(R.id.tvEmpty, "LabReport", "MRI", "Scan", "Prescription", "Other")
    }

    @Test
    fun lockedFeatureTwoShowsThePromptAndSavesNothing() = with(ReportsApp()) {
        // Changes a shared static remote setting; the finally block resets engine state so later
        // tests start as before.
        Slave.REWARDED_VIDEO_freeusecount = "1#0#1"
        try {
            openForm()
            type(R.id.etTitle, "Blood")
            click(R.id.btnSave)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // Gives a background save time to run, so the empty list shows nothing was stored.
            Thread.sleep(100)
            idle()
            assertTrue(reports.isEmpty())
        } finally {
            resetEngineState()
        }
    }
}
