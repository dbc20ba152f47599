package adcallbacks

import android.util.Log
import engine.app.listener.AppAdsListener

/** The premium screen's footer banner (2 = theme 2): an empty banner just stays empty. */
class BannerAdListener(private val screen: Int) : AppAdsListener {
    override fun onAdFailed() {
        Log.d("BannerAdListener", "no banner for screen $screen")
    }
}
