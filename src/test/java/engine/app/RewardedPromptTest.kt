/*
 * Tests RewardedUtils' prompt that stands before a feature. It is driven directly against a bare
 * Activity and through a real report save from MainActivity's home graph. Each test writes the
 * static Slave settings that shape the prompt, then counts callback calls, reads views in the
 * latest dialog, and checks the per-feature and per-day counters kept in GCMPreferences.
 */
package engine.app

import android.app.Activity
import android.view.View
import engine.app.fcm.GCMPreferences
import engine.app.inapp.BillingListActivitytheme1
import engine.app.server.v2.Slave
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.galrifen.padometer.R
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.ui.fragments.SuccessReportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    /**
     * A plain Activity built fresh for each test; prompt() and the GCMPreferences checks in the
     * video tests use it as their context.
     */
    private lateinit var activity: Activity
    /**
     * Counts onFeatureAccess calls; asserted as 0 and 2 below.
     */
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

    /**
     * Calls the prompt without going through any screen, so the callback counters show directly
     * whether access was given.
     */
    private fun prompt(feature: String) =
        RewardedUtils(activity).showRewardedAndContinuePrompt(feature, "Save", false, callback)

    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /**
     * Set by the first saveReport call that gets a MainActivity; later calls reuse it.
     */
    private lateinit var home: NavHostFragment
    /**
     * The graph's current destination, read after every step by saveReport and reportSaved.
     */
    private fun screen() = home.childFragmentManager.primaryNavigationFragment!!
    private fun tap(id: Int) = screen().requireView().findViewById<View>(id).performClick().also { idleUntil { true } }
    /**
     * Idles until the success screen shows or about 5 s pass, then reports whether it got there.
     */
    private fun reportSaved() = idleUntil { screen() is SuccessReportFragment }.let { screen() is SuccessReportFragment }

    /** The app from its main screen: Home > Reports > add, a report titled [title], Save. */
    private fun saveReport(title: String, main: MainActivity? = null) {
        // The first save walks in through the Reports card and the add button. Later saves
        // navigate straight to the insert screen with INSERT and reportId -1.
        if (main != null) {
            // f0 is the tag ViewPager2's adapter gives the fragment for item 0, the dashboard that
            // holds the home NavHostFragment.
            home = main.supportFragmentManager.findFragmentByTag("f0")!!.childFragmentManager
                .findFragmentById(R.id.navHostHomeDashboard) as NavHostFragment
            tap(R.id.cardReports)
            tap(R.id.fabAdd)
        } else home.navController.navigate(R.id.insertReportFragment, bundleOf("operation" to "INSERT", "reportId" to -1))
        idleUntil { true }
        screen().requireView().findViewById<EditText>(R.id.etTitle).setText(title)
        tap(R.id.btnSave)
    }

    @Test
    fun reportSaveWithoutRemoteListGoesOnAtOnce() {
        // With no rewarded setting from the server, the save should finish at once and no dialog
        // should ever appear.
        saveReport("Blood test", Robolectric.buildActivity(MainActivity::class.java).setup().get())
        assertTrue(reportSaved())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun reportSaveCountsFreeUsesThenOffersOnlyPremium() {
        // With this setting, the first save's dialog offers a free-use row; tapping it completes
        // the save and stores a count of 1. The second save hides that row, leaving premium and
        // cancel.
        Slave.REWARDED_VIDEO_freeusecount = "F#1#F#F"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        saveReport("Blood test", main)
        dialogView(R.id.rl_bonus_calendar_free_use).performClick()
        assertTrue(reportSaved())
        assertEquals(1, GCMPreferences(main).getFeatureValue("REWARDED_FEATURE_2"))

        saveReport("X-ray")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, dialogView(R.id.rl_bonus_calendar_free_use).visibility)
        dialogView(R.id.rl_premium_layout).performClick()
        assertEquals(BillingListActivitytheme1::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Cancel must not complete the save, so the current screen is still not the success
        // screen.
        dialogView(R.id.ad_manager_popup_cancel).performClick()
        assertFalse(screen() is SuccessReportFragment)
    }

    @Test
    fun watchingAVideoNeverGrants() {
        // Videos are switched on with a daily limit of 3. Tapping the video row must not grant
        // access or count a per-day use, and the dialog stays open.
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
        Slave.REWARDED_VIDEO_nevigation = "3"
        // While the navigation count is below 3, the first two prompts grant access with no
        // dialog; the third shows the video row.
        prompt("REWARDED_FEATURE_2")
        prompt("REWARDED_FEATURE_2")
        assertEquals(2, granted)
        assertNull(ShadowDialog.getLatestDialog())
        prompt("REWARDED_FEATURE_2")
        assertEquals(View.VISIBLE, dialogView(R.id.rl_bonus_calendar_hint).visibility)
    }
}
