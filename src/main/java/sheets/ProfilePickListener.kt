package sheets

import com.galrifen.padometer.data.room.entity.User
import com.galrifen.padometer.ui.dialogs.ProfileSettingsBottomSheet

/**
 * ProfileSettingsBottomSheet's list (0): the picked profile's id, and its picture if it has one,
 * go to the sheet's two listeners, and the sheet closes.
 */
class ProfilePickListener(private val sheet: ProfileSettingsBottomSheet, private val index: Int) : (Any?) -> Unit {
    override fun invoke(picked: Any?) {
        val user = picked as User
        sheet.clickListener?.invoke(user.userId)
        user.imageUri?.let { sheet.deleteListener?.invoke(it) }
        sheet.dismiss()
    }
}
