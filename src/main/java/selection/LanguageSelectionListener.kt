package selection

import com.application.appsrc.activity.LanguageActivity
import com.galrifen.padometer.data.room.entity.User
import com.galrifen.padometer.ui.dialogs.ProfileSettingsBottomSheet

/**
 * A picked list item: 0 a profile in ProfileSettingsBottomSheet (its id, and its picture if it has
 * one, go to the sheet's two listeners and the sheet closes), 1 a language position in LanguageActivity.
 */
class LanguageSelectionListener(private val owner: Any, private val index: Int) : (Any?) -> Unit {
    override fun invoke(picked: Any?) {
        when (index) {
            0 -> (owner as ProfileSettingsBottomSheet).run {
                val user = picked as User
                clickListener?.invoke(user.userId)
                user.imageUri?.let { deleteListener?.invoke(it) }
                dismiss()
            }
            else -> (owner as LanguageActivity).selectedLanguage = picked as Int
        }
    }
}
