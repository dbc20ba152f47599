/*
 * Drives LanguageActivity in two starts. Opened plainly, clicking the toolbar's navigation icon
 * finishes the screen and the stored language stays 0. Opened with come_from set to true, a system
 * back press also finishes it. open builds each activity through create, start and resume before
 * the test touches its views.
 */
package com.galrifen.padometer.shell

import android.content.Intent
import android.widget.ImageButton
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

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent = Intent(context, LanguageActivity::class.java)) =
        Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()

    @Test
    fun backArrowReturnsWithoutSavingAndBackFromOnboardingClosesTheApp() {
        val activity = open()
        // The navigation icon has no binding field, so it is found as the first ImageButton child
        // of the toolbar and clicked.
        val toolbar = activity.binding.toolbar as MaterialToolbar
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(0, GCMPreferences(context).language)

        val fromOnboarding = open(Intent(context, LanguageActivity::class.java).putExtra("come_from", true))
        fromOnboarding.onBackPressed()
        assertTrue(fromOnboarding.isFinishing)
    }
}
