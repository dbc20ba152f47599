package com.application.tutorial

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.application.tutorial.activity.TransAdsLoading
import com.application.tutorial.activity.TutorialActivityTutorial
import com.application.tutorial.activity.TutorialActivityTutorial2
import com.application.tutorial.activity.TutorialActivityTutorial3
import com.application.tutorial.activity.TutorialActivityTutorial4
import engine.app.fcm.GCMPreferences
import engine.app.resetEngineState
import engine.app.server.v2.Slave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)

class TutorialPagesTest {
    /** The engine's remote settings are static: leave them as before any server answered. */
    @After
    fun tearDown() = resetEngineState()

    @Before
    fun setUp() = resetEngineState()

    private fun <T : Activity> open(page: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(page, intent).setup().get()

    /** Taps [id] on [page], checks it closed and returns the screen it opened. */
    private fun tap(page: Activity, id: Int, expected: Class<*>): Intent {
        page.findViewById<android.view.View>(id).performClick()
        assertTrue(page.isFinishing)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(expected.name, next.component!!.className)
        return next
    }

    @Test
    fun pagesContinueAndSkipToTheEnd() {
        val toAd = tap(open(TutorialActivityTutorial::class.java), R.id.tutorial_button, TransAdsLoading::class.java)
        assertEquals("TUT_2", toAd.getStringExtra("PAGE_NAME"))
        // online and unpaid: the ad stand-in has no fill, so the next page opens at once
        val toPage2 = shadowOf(open(TransAdsLoading::class.java, toAd)).nextStartedActivity
        assertEquals(TutorialActivityTutorial2::class.java.name, toPage2.component!!.className)

        tap(open(TutorialActivityTutorial2::class.java), R.id.tutorial_skip_button, TransAdsLoading::class.java)
        tap(open(TutorialActivityTutorial2::class.java), R.id.tutorial_button, TutorialActivityTutorial3::class.java)
        val toAd2 = tap(open(TutorialActivityTutorial3::class.java), R.id.tutorial_button, TransAdsLoading::class.java)
        Slave.IS_PRO = true // a buyer skips the ad
        val toPage4 = shadowOf(open(TransAdsLoading::class.java, toAd2)).nextStartedActivity
        assertEquals(TutorialActivityTutorial4::class.java.name, toPage4.component!!.className)

        val received = mutableListOf<String>()
        val page4 = open(TutorialActivityTutorial4::class.java)
        LocalBroadcastManager.getInstance(page4).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received += intent.action!! }
        }, IntentFilter("Tutorial_Mapper_For_App"))
        page4.findViewById<android.view.View>(R.id.tutorial_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Tutorial_Mapper_For_App"), received)
        assertEquals(1, GCMPreferences(page4).remainingTutorialPage)
        assertTrue(page4.isFinishing)
    }
}
