package clicks

import android.view.View
import com.application.appsrc.activity.LanguageActivity

/** LanguageActivity's clicks: 0 the toolbar's back arrow, 1 Done (saves the picked position and returns). */
class LanguageClickListener(private val activity: LanguageActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> activity.onBackPressed()
            else -> {
                activity.preferences?.setLanguage(activity.selectedLanguage)
                activity.returnResult()
            }
        }
    }
}
