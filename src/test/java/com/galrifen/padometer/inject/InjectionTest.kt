/*
 * Checks that the Hilt wiring of the running app hands out shared instances. It compares the
 * application's generated component with the Settings page of MainActivity's pager and the
 * ProfileViewModel providers, and drives PreProfileActivity's skip button. The Settings page is
 * reached by setting the pager item and idling the main looper, because the page fragment only
 * exists after that. The back test relies on Settings and then Home handling system back in turn.
 * The skip test polls, because its store write finishes after the click.
 */
package com.galrifen.padometer.inject

import android.content.Intent
import android.os.Looper
import com.galrifen.padometer.R
import com.galrifen.padometer.base.MainApplication
import com.galrifen.padometer.data.preference.PreferenceStore
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.ui.activities.PreProfileActivity
import com.galrifen.padometer.ui.fragments.SettingsFragment
import com.galrifen.padometer.viewmodels.ProfileViewModel
import androidx.lifecycle.ViewModelProvider
import injection.ApplicationComponent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The injection plumbing as the app joins it: MainApplication's component, the activities and their Hilt fragments. */
@RunWith(RobolectricTestRunner::class)
class InjectionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Cast to ApplicationComponent to reach the providers that the fragments are injected from.
     */
    private val component get() = (app as MainApplication).generatedComponent() as ApplicationComponent

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun settingsPage(activity: MainActivity): SettingsFragment {
        activity.binding.viewpager.currentItem = 2
        idle()
        // Page 2 of the pager is the Settings fragment; the cast fails the test if another page is
        // there.
        return activity.getFragmentAt(2) as SettingsFragment
    }

    @Test
    fun hiltFragmentOfTheMainScreenGetsTheAppsStoreAndViewModels() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = settingsPage(activity)

        // The same instance shows the store is held by the application component rather than
        // created per fragment.
        assertSame(component.preferenceStoreProvider.get(), settings.preferenceStore)
        // activityViewModels() in the fragment and the activity's own provider share Hilt's instance
        val profiles = ViewModelProvider(activity)[ProfileViewModel::class.java]
        // Both providers use the activity as owner, so they must return the same ProfileViewModel.
        assertSame(profiles, ViewModelProvider(settings.requireActivity())[ProfileViewModel::class.java])
    }

    @Test
    fun systemBackRunsTheVisibleScreensNavigateBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settingsPage(activity)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(0, activity.binding.viewpager.currentItem) // Settings goes back to the dashboard
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(activity.isFinishing) // Home hands back to the exit handler
    }

    @Test
    fun preProfileSkipSavesThroughItsInjectedStore() {
        val activity = Robolectric.buildActivity(PreProfileActivity::class.java, Intent(app, PreProfileActivity::class.java))
            .setup().get()
        activity.findViewById<android.view.View>(R.id.btnSkip).performClick()

        // Skip must start MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val store: PreferenceStore = component.preferenceStoreProvider.get()
        var asked: Boolean? = null
        // Polls up to 250 times, about five seconds of sleep, idling the looper each round. Once
        // the flag reads true, the remaining rounds do nothing.
        repeat(250) { if (asked != true) { idle(); asked = runBlocking { store.isOneTimeAsked.first() }; Thread.sleep(20) } }
        assertEquals(true, asked)
    }
}
