package onboarding

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import com.application.tutorial.activity.TransAdsLoading
import com.application.tutorial.activity.TutorialActivityTutorial4

/**
 * Back on the ad screen between onboarding pages (2) and on the last page (3), when enabled:
 * go on as the screen's own continue does.
 */
class ContinueOnBackPressedCallback(private val screen: Int, private val activity: Activity, enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        when (screen) {
            2 -> (activity as TransAdsLoading).openTutorial()
            3 -> (activity as TutorialActivityTutorial4).completeTutorialStep()
        }
    }
}
