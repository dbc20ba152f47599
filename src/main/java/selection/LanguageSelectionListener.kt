package selection

import com.application.appsrc.activity.LanguageActivity

/** LanguageActivity's list (1): the picked position becomes the selected language. */
class LanguageSelectionListener(private val activity: LanguageActivity, private val index: Int) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.selectedLanguage = position
    }
}
