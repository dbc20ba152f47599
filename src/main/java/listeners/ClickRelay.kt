package listeners

import android.view.View
import androidx.fragment.app.DialogFragment
import com.galrifen.padometer.ui.dialogs.MedicineTimeBottomSheet
import com.galrifen.padometer.ui.dialogs.saveCheckedTime

/**
 * The click listener the sheets give their cancel/done texts, told apart by [index]
 * (3 appointment time, 4 avatar, 5 medicine time, 6 profile info, 7 time unit): each closes its
 * sheet, the medicine time sheet after giving its checked time. (The tutorial page's relay, 8,
 * is onboarding.TutorialPage1ClickListener.)
 */
class ClickRelay(private val owner: Any, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (owner is MedicineTimeBottomSheet) owner.saveCheckedTime()
        when (owner) {
            is DialogFragment -> owner.dismiss()
        }
    }
}
