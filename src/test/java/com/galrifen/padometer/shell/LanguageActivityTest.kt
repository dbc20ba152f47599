package com.galrifen.padometer.shell

import android.app.Activity
import android.content.Intent
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.application.appsrc.activity.LanguageActivity
import com.google.android.material.appbar.MaterialToolbar
import engine.app.fcm.GCMPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent = Intent(context, LanguageActivity::class.java)) =
        Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()

    @Test
    fun pickingALanguageAndDoneSavesItsPositionAndReturns() {
        val activity = open()
        val list = activity.binding.recyclerView as RecyclerView
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        activity.binding.button.performClick()

        assertEquals(3, GCMPreferences(context).language)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // the next opening shows the saved language as the selected row
        assertTrue(open().languageList[3].isSelected)
    }

    @Test
    fun backArrowReturnsWithoutSavingAndBackFromOnboardingClosesTheApp() {
        val activity = open()
        val toolbar = activity.binding.toolbar as MaterialToolbar
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(0, GCMPreferences(context).language)

        val fromOnboarding = open(Intent(context, LanguageActivity::class.java).putExtra("come_from", true))
        fromOnboarding.onBackPressed()
        assertTrue(fromOnboarding.isFinishing)
    }
}
