/*
 * Runs the two premium plan screens against billing data that setUp places in
 * BillingResponseHandler: a monthly plan, a yearly plan and a two-line benefit subtitle. The first
 * test opens the plans from the home banner and from the settings row. It checks the list,
 * benefits and button text, then follows a purchase click that logs PURCHASE_FAILED and a user
 * cancel; neither may mark the user as subscribed. The second test opens the second theme as if
 * coming from the splash and checks that the continue countdown gives way to the restore link.
 * Events are read from ShadowFirebaseAnalytics, which resetEngineState empties.
 */
package engine.app.inapp

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.R
import engine.app.ShadowFirebaseAnalytics
import engine.app.idleUntil
import engine.app.resetEngineState
import engine.app.server.v2.Billing
import engine.app.server.v2.BillingResponseHandler
import engine.app.server.v2.Slave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.SubscriptionPrefs
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [ShadowFirebaseAnalytics::class],
    instrumentedPackages = ["com.google.firebase.analytics"]
)
class PremiumScreenTest {
    /**
     * Event names only, in logging order, taken from the shadow's shared list.
     */
    private fun events() = ShadowFirebaseAnalytics.events.map { it.first }

    /** The engine's remote settings are static: leave them as before any server answered. */
    @After
    fun tearDown() = resetEngineState()

    @Before
    fun setUp() {
        resetEngineState()
        // Two lines here give two children in benefit_view_container.
        Slave.INAPP_BENEFIT_SUBTITLE = "No ads\nAll features"
        // Each plan's button_text is what the purchase button should show for that plan; the
        // monthly plan, added first, is the one shown at start.
        for ((type, id) in listOf("monthly" to "sub_month", "yearly" to "sub_year")) {
            BillingResponseHandler.getInstance().billingResponse.add(Billing().apply {
                billing_type = type; product_id = id; product_offer_text = type; product_price = "1"; button_text = "Buy $type"
            })
        }
    }

    @Test
    fun homeBannerAndSettingsRemoveAdsOpenPlansAndAPurchaseStaysUnpaid() {
        Slave.ETC_1 = "1"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { true }
        // f0 and f2 are the pager's tags for the dashboard and settings pages; home is the
        // dashboard graph's current destination.
        val home = main.supportFragmentManager.findFragmentByTag("f0")!!.childFragmentManager
            .findFragmentById(R.id.navHostHomeDashboard)!!.childFragmentManager.primaryNavigationFragment!!
        shadowOf(main).clearNextStartedActivities() // the notification-permission request
        home.requireView().findViewById<View>(R.id.premiumAnimation).performClick()
        main.binding.viewpager.currentItem = 2
        idleUntil { true }
        main.supportFragmentManager.findFragmentByTag("f2")!!.requireView().findViewById<View>(R.id.removeAdsTv).performClick()
        // Drains every started intent until null. Both clicks should open plans, told apart by
        // Billing_PageId Home and Settings.
        val starts = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertEquals(setOf("Home", "Settings"), starts.map { it.getStringExtra("Billing_PageId") }.toSet())
        val intent = starts.first()
        assertEquals(BillingListActivitytheme1::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(BillingListActivitytheme1::class.java, intent).setup().get()
        // Three seconds of looper time let the screen's posted setup fill the list and benefits
        // before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(2, screen.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
        assertEquals(2, screen.findViewById<LinearLayout>(R.id.benefit_view_container).childCount)
        assertEquals("Buy monthly", screen.purchaseButton!!.text.toString())
        // Not opened from the splash, the screen keeps the continue text hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.continue_txt).visibility)

        screen.purchaseButton!!.performClick()
        // Waits up to about 5 s for the purchase attempt to log PURCHASE_FAILED.
        idleUntil { "PURCHASE_FAILED" in events() }
        assertTrue("PURCHASE_FAILED" in events())
        // the store may also answer that the user cancelled
        screen.billingClient!!.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null
        )
        assertTrue("PURCHASE_USER_CANCELED" in events())
        // Neither the failure nor the cancel may record a purchase or a monthly subscription.
        assertFalse(Slave.hasPurchased(screen))
        assertFalse(SubscriptionPrefs(screen).isMonthly)

        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun secondThemeFromSplashCountsDownToContinue() {
        // A 2 s timer: once 3 s of looper time have passed, the continue container is hidden and
        // the restore link is shown.
        Slave.INAPP_CONTINUE_BTN_TIMER = "2"
        Slave.INAPP_VIDEO_URL = "https://example.com/offer.gif" // shown through Glide instead of the video
        val intent = Intent().putExtra("FromSplash", "true").putExtra("Billing_PageId", "Splash")
        val screen = Robolectric.buildActivity(BillingListActivitytheme2::class.java, intent).setup().get()
        val restore = screen.findViewById<TextView>(R.id.restore_text_view)
        // With an image URL, the video view stays hidden; continue shows and restore stays hidden
        // until the timer ends.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.video_view).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.continue_container).visibility)
        assertEquals(View.GONE, restore.visibility)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.continue_container).visibility)
        assertEquals(View.VISIBLE, restore.visibility)
        // Restore closes the screen, and the page logged SHOW_BILLING_PAGE2 when it opened.
        restore.performClick()
        assertTrue(screen.isFinishing)
        assertTrue("SHOW_BILLING_PAGE2" in events())
    }
}
