/*
 * Checks that two screens report to Firebase Analytics. Across the tutorial activity and the first
 * billing theme, exactly two events are logged, in that order, and the tutorial event carries its
 * own name as a parameter. The Config installs ShadowFirebaseAnalytics and instruments the
 * analytics package, so logEvent calls land in the shadow's list.
 */
package engine.app

import com.application.tutorial.activity.TutorialActivityTutorial
import engine.app.inapp.BillingListActivitytheme1
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [ShadowFirebaseAnalytics::class],
    instrumentedPackages = ["com.google.firebase.analytics"]
)
class AnalyticsTest {
    /** The engine's remote settings are static: leave them as before any server answered. */
    @After
    fun tearDown() = resetEngineState()

    /**
     * Clearing before each test as well as after keeps events from earlier tests out of
     * events.first().
     */
    @Before
    fun setUp() = resetEngineState()

    @Test
    fun screensLogTheirEventsFromJavaAndKotlin() {
        Robolectric.buildActivity(TutorialActivityTutorial::class.java).setup() // Java caller
        Robolectric.buildActivity(BillingListActivitytheme1::class.java).setup() // Kotlin: logGAEvents(this, X)
        val (name, params) = ShadowFirebaseAnalytics.events.first()
        assertEquals("TUTORIAL_PAGE", name)
        assertEquals("TUTORIAL_PAGE", params!!.getString("TUTORIAL_PAGE"))
        assertEquals(listOf("TUTORIAL_PAGE", "SHOW_BILLING_PAGE"), ShadowFirebaseAnalytics.events.map { it.first })
    }
}
