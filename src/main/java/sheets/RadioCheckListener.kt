/*
 * Turns a radio pick in one of three bottom sheets into that sheet's result. The index picks the
 * sheet type and the cast, the checked id picks the value, and the sheet then closes.
 */
package sheets

import android.icu.util.TimeUnit
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.galrifen.padometer.R
import com.galrifen.padometer.enums.AppointmentReminderTimeEnum
import com.galrifen.padometer.ui.dialogs.AppointmentTimeBottomSheet
import com.galrifen.padometer.ui.dialogs.MedicineTimeBottomSheet
import com.galrifen.padometer.ui.dialogs.saveCheckedTime
import com.galrifen.padometer.ui.dialogs.TimeUnitBottomSheet

/**
 * The radio listener of the choice sheets, told apart by [index]: 0 the appointment reminder time,
 * 1 the medicine time sheet, 2 the custom reminder's unit. The choice goes to the sheet's
 * listener, then the sheet closes.
 */
class RadioCheckListener(private val sheet: DialogFragment, private val index: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (index) {
            1 -> (sheet as MedicineTimeBottomSheet).saveCheckedTime()
            // An id outside the six listed, for example -1 when the group is cleared, falls back
            // to AT_TIME. A null listener skips the call, but the sheet still closes.
            0 -> (sheet as AppointmentTimeBottomSheet).listener?.invoke(
                when (checkedId) {
                    R.id.reminder_15_min -> AppointmentReminderTimeEnum.BEFORE_15_MIN
                    R.id.reminder_30_min -> AppointmentReminderTimeEnum.BEFORE_30_MIN
                    R.id.reminder_1_hour -> AppointmentReminderTimeEnum.BEFORE_1_HOUR
                    R.id.reminder_2_hours -> AppointmentReminderTimeEnum.BEFORE_2_HOUR
                    R.id.reminder_1_day -> AppointmentReminderTimeEnum.BEFORE_1_DAY
                    R.id.reminder_custom -> AppointmentReminderTimeEnum.CUSTOM_TIME
                    else -> AppointmentReminderTimeEnum.AT_TIME
                }
            )
            // Only the hour button gives HOUR; any other id gives MINUTE.
            2 -> (sheet as TimeUnitBottomSheet).listener?.invoke(
                if (checkedId == R.id.time_unit_hour) TimeUnit.HOUR else TimeUnit.MINUTE
            )
            else -> return
        }
        // Reached only for indexes 0 to 2; any other index returns early and leaves the sheet
        // open.
        sheet.dismiss()
    }
}
