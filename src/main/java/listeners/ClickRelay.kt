package listeners

import android.view.View
import com.galrifen.padometer.ui.dialogs.MedicineTimeBottomSheet
import com.galrifen.padometer.ui.dialogs.saveCheckedTime

/** Click handlers of the bottom sheets, chosen by index. 5: the medicine time sheet's Done. */
class ClickRelay(private val owner: Any, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            5 -> (owner as MedicineTimeBottomSheet).saveCheckedTime()
        }
    }
}
