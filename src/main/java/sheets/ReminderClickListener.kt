package sheets

import android.view.View
import com.galrifen.padometer.ui.dialogs.RemindersBottomSheet

/** RemindersBottomSheet's three options (0, 1, 2): the chosen one goes to the sheet's listener, then the sheet closes. */
class ReminderClickListener(private val sheet: RemindersBottomSheet, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        sheet.listener?.invoke(index.toString())
        sheet.dismiss()
    }
}
