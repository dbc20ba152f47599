package com.galrifen.padometer.ui.dialogs

/**
 * A picked row of the profile list sheets, told apart by [index]: 10 an avatar (its drawable id) to
 * AvatarBottomSheet's listener, 11 a text (gender or relation) to ProfileInfoBottomSheet's; the
 * sheet then closes.
 */
class ListSheetPickListener(private val sheet: Any, private val index: Int) : (Any?) -> Unit {
    override fun invoke(picked: Any?) {
        if (index == 10) {
            (sheet as AvatarBottomSheet).run { listener?.invoke(picked as Int); dismiss() }
        } else {
            (sheet as ProfileInfoBottomSheet).run { listener?.invoke(picked as String); dismiss() }
        }
    }
}
