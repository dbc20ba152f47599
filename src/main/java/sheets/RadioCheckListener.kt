package sheets

import android.widget.RadioGroup
import com.galrifen.padometer.ui.dialogs.MedicineTimeBottomSheet
import com.galrifen.padometer.ui.dialogs.saveCheckedTime

/** Radio-group handlers of the bottom sheets, chosen by index. 1: a medicine time picked. */
class RadioCheckListener(private val owner: Any, private val action: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (action) {
            1 -> (owner as MedicineTimeBottomSheet).saveCheckedTime()
        }
    }
}
