package sheets

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The show listener the bottom sheets set on their dialog ([index] names the sheet): opens the
 * sheet fully expanded, without the half-open step.
 */
class DialogShowListener(private val dialog: DialogInterface, private val index: Int) :
    DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface?) {
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
