package engine.app

import android.app.Activity
import android.view.View
import engine.app.fcm.GCMPreferences
import engine.app.inapp.BillingListActivitytheme1
import engine.app.server.v2.Slave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)

class RewardedPromptTest {
    private lateinit var activity: Activity
    private var granted = 0
    private var crossed = 0
    private val callback = object : RewardedUtils.RewardedContinueCallback {
        override fun onFeatureAccess() { granted++ }
        override fun onCrossAccess() { crossed++ }
    }

    /** The engine's remote settings are static: leave them as before any server answered. */
    @After
    fun tearDown() = resetEngineState()

    @Before
    fun setUp() {
        resetEngineState()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun prompt(feature: String) =
        RewardedUtils(activity).showRewardedAndContinuePrompt(feature, "Save", false, callback)

    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun noRemoteListGrantsAtOnce() {
        prompt("REWARDED_FEATURE_2")
        assertEquals(1, granted)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun freeUsesAreCountedThenOnlyPremiumIsLeft() {
        Slave.REWARDED_VIDEO_freeusecount = "F#2#2#2"
        repeat(2) {
            prompt("REWARDED_FEATURE_3")
            assertEquals(View.VISIBLE, dialogView(R.id.rl_bonus_calendar_free_use).visibility)
            dialogView(R.id.rl_bonus_calendar_free_use).performClick()
        }
        assertEquals(2, granted)
        assertEquals(2, GCMPreferences(activity).getFeatureValue("REWARDED_FEATURE_3"))

        prompt("REWARDED_FEATURE_3")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, dialogView(R.id.rl_bonus_calendar_free_use).visibility)
        dialogView(R.id.rl_premium_layout).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BillingListActivitytheme1::class.java.name, next.component!!.className)
        dialogView(R.id.ad_manager_popup_cancel).performClick()
        assertEquals(2, granted)
        assertEquals(1, crossed)
    }

    @Test
    fun watchingAVideoNeverGrants() {
        Slave.REWARDED_VIDEO_freeusecount = "F#F#F#R"
        Slave.REWARDED_VIDEO_status = "true"
        Slave.REWARDED_VIDEO_start_date = "0"
        Slave.REWARDED_VIDEO_perdaylimit = "3"
        Slave.REWARDED_VIDEO_nevigation = "1"
        prompt("REWARDED_FEATURE_4")
        assertEquals(View.VISIBLE, dialogView(R.id.rl_bonus_calendar_hint).visibility)
        dialogView(R.id.rl_bonus_calendar_hint).performClick()
        assertEquals(0, granted)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, GCMPreferences(activity).lastPerDayCount)
    }

    @Test
    fun rewardedRowComesEveryNthNavigation() {
        // the navigation count has to climb to REWARDED_VIDEO_nevigation before a video is offered
        Slave.REWARDED_VIDEO_freeusecount = "R#R#R#R"
        Slave.REWARDED_VIDEO_status = "true"
        Slave.REWARDED_VIDEO_start_date = "0"
        Slave.REWARDED_VIDEO_perdaylimit = "3"
        Slave.REWARDED_VIDEO_nevigation = "2"
        prompt("REWARDED_FEATURE_2")
        assertEquals(1, granted)
        prompt("REWARDED_FEATURE_2")
        assertEquals(View.VISIBLE, dialogView(R.id.rl_bonus_calendar_hint).visibility)
    }
}
