package com.galrifen.padometer.reports

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.MedicalReport
import engine.app.server.v2.Slave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReportsRulesTest {

    @Test
    fun blankTitleSavesNothing() = with(ReportsApp()) {
        openForm()
        type(R.id.etTitle, "   ")
        click(R.id.btnSave)
        assertEquals("Please fill required fields", ShadowToast.getTextOfLatestToast())
        assertEquals(ContextCompat.getColor(activity, R.color.red), view<TextView>(R.id.tvError).currentTextColor)
        assertTrue(reports.isEmpty())
    }

    @Test
    fun eachTypeFilterFindsItsReports() = with(ReportsApp()) {
        listOf("LabReport", "MRI", "Scan", "Prescription", "Other").forEach {
            store(MedicalReport(0, "Guest112", it, "$it report", 1L, null, null, null))
        }
        click(R.id.cardReports)
        await { view<TextView>(R.id.tvType).isShown }
        fun pick(choice: Int): List<String> {
            click(R.id.tvType)
            ShadowApplication.getInstance().latestPopupWindow.contentView.findViewById<TextView>(choice).performClick()
            val rows = view<RecyclerView>(R.id.rvReports)
            await { true }
            return (0 until rows.adapter!!.itemCount).map {
                rows.measure(0, 0); rows.layout(0, 0, 1080, 5000)
                rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.reportType).text.toString()
            }
        }
        assertEquals(listOf("LabReport"), pick(R.id.tvBlood))
        assertEquals(listOf("MRI", "Scan"), pick(R.id.tvBp))
        assertEquals(listOf("Prescription"), pick(R.id.tvScan))
        assertEquals(listOf("Other"), pick(R.id.tvHr))
        assertEquals(5, pick(R.id.tvEmpty).size)
    }

    @Test
    fun lockedFeatureTwoShowsThePromptAndSavesNothing() = with(ReportsApp()) {
        val before = Slave.REWARDED_VIDEO_freeusecount
        Slave.REWARDED_VIDEO_freeusecount = "1#0#1"
        try {
            openForm()
            type(R.id.etTitle, "Blood")
            click(R.id.btnSave)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            Thread.sleep(100)
            idle()
            assertTrue(reports.isEmpty())
        } finally {
            Slave.REWARDED_VIDEO_freeusecount = before
        }
    }
}
