/*
 * Runs SplashActivity with the main looper's clock advanced by hand. On a first run, the terms
 * layout shows and the start button refuses to go on until the privacy box is checked. It then
 * hands off to the launch-ad screen, which starts MainActivity with full_ads_type set to Launch. A
 * returning user gets the same hand-off with no click. Starting the splash twice must leave
 * exactly one enqueued work under each of the three reminder names, and WorkManager works only
 * because startProviders sets up its initializer before each test.
 */
package com.galrifen.padometer.start

import android.os.Looper
import androidx.startup.InitializationProvider
import org.robolectric.RuntimeEnvironment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.galrifen.padometer.R
import com.galrifen.padometer.base.MainApplication
import com.galrifen.padometer.engine.TransLaunchFullAdsActivity
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.ui.activities.SplashActivity
import engine.app.fcm.GCMPreferences
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.view.View
import android.widget.CheckBox

/** Issue 2's start: the splash's first-run gate, the reminder works, a returning user's start. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {

    @Before
    fun startProviders() {
        // Robolectric does not start the manifest's providers; WorkManager's initializer is one.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    /**
     * Builds and resumes the splash, then advances the paused looper by the given seconds so
     * delayed steps can run. The tests pass 11 s for the terms screen, 1 s for the works and 2 s
     * for the returning user.
     */
    private fun launchSplash(seconds: Long): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        return splash
    }

    @Test
    fun firstRunAsksForTheTermsThenOpensTheMainScreen() {
        // Checks that Robolectric created the manifest's application class, since the splash runs
        // inside it.
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        val splash = launchSplash(11)
        assertEquals(View.VISIBLE, splash.binding.layout1.visibility)
        val start = splash.findViewById<View>(R.id.button)

        // With the box unchecked, the click only shows a toast and starts nothing.
        start.performClick()
        assertEquals("Please Agree with Terms & conditions.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(splash).nextStartedActivity)

        splash.findViewById<CheckBox>(R.id.privacyBox).isChecked = true
        start.performClick()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(TransLaunchFullAdsActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // the launch-ad screen goes on to the main screen with the splash's extras
        val launch = Robolectric.buildActivity(TransLaunchFullAdsActivity::class.java, next).setup().get()
        val main = shadowOf(launch).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("Launch", main.getStringExtra("full_ads_type"))
    }

    @Test
    fun theReminderWorksAreEnqueuedOnce() {
        // The second start must not add a second work under any name; each unique name keeps one
        // ENQUEUED entry.
        launchSplash(1)
        launchSplash(1)
        val works = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        for (name in listOf("scheduleBMINotification", "scheduleMedicineNotification", "scheduleReportNotification")) {
            val infos = works.getWorkInfosForUniqueWork(name).get()
            assertEquals(name, 1, infos.size)
            assertEquals(WorkInfo.State.ENQUEUED, infos[0].state)
        }
    }

    @Test
    fun aReturningUserGoesOnByItself() {
        val prefs = GCMPreferences(RuntimeEnvironment.getApplication())
        prefs.setFirstTime(false)
        prefs.setFirsttimeString("false")
        val splash = launchSplash(2)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(TransLaunchFullAdsActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
