package engine.app

import android.os.Bundle
import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import engine.app.server.v2.BillingPremiumResponseHandler
import engine.app.server.v2.BillingResponseHandler
import engine.app.server.v2.Slave
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Sees the events that reach Firebase Analytics (nothing is sent anywhere). */
@Implements(FirebaseAnalytics::class)
class ShadowFirebaseAnalytics {
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        events += name to params
    }

    companion object {
        val events = mutableListOf<Pair<String, Bundle?>>()
    }
}

/** Runs the main looper (and lets background billing threads answer) until [done] or 5 s. */
fun idleUntil(done: () -> Boolean = { false }) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
}

/** The remote settings as before any server answered. */
fun resetEngineState() {
    Slave.ETC_1 = ""
    Slave.REWARDED_VIDEO_freeusecount = ""
    Slave.REWARDED_VIDEO_status = ""
    Slave.REWARDED_VIDEO_start_date = ""
    Slave.REWARDED_VIDEO_perdaylimit = ""
    Slave.REWARDED_VIDEO_nevigation = ""
    Slave.INAPP_BENEFIT_SUBTITLE = ""
    Slave.INAPP_CONTINUE_BTN_TIMER = ""
    Slave.INAPP_VIDEO_URL = ""
    Slave.IS_PRO = false; Slave.IS_WEEKLY = false; Slave.IS_MONTHLY = false
    Slave.IS_QUARTERLY = false; Slave.IS_HALFYEARLY = false; Slave.IS_YEARLY = false
    BillingResponseHandler.getInstance().billingResponse.clear()
    BillingPremiumResponseHandler.getInstance().billingResponse.clear()
    ShadowFirebaseAnalytics.events.clear()
}
