package sheets

import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.galrifen.padometer.ui.dialogs.MedicineTimeBottomSheet
import com.galrifen.padometer.ui.dialogs.saveCheckedTime

/**
 * The radio listener of the choice sheets, told apart by [index]: 1 the medicine time sheet. The
 * choice goes to the sheet's listener, then the sheet closes.
 */
class RadioCheckListener(private val sheet: DialogFragment, private val index: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (index) {
            1 -> (sheet as MedicineTimeBottomSheet).saveCheckedTime()
            else -> return
        }
        sheet.dismiss()
    }
}
