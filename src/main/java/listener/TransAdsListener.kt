package listener

import com.application.tutorial.activity.TransAdsLoading
import engine.app.listener.AppFullAdsListener

/** The ad between onboarding pages is over (or there was none): open the next page. */
class TransAdsListener(private val activity: TransAdsLoading) : AppFullAdsListener {
    override fun onFullAdFailed() {
        activity.openTutorial()
    }
}
