package sheets

import android.app.Dialog
import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Opens a bottom sheet fully when it shows (the index names the sheet; all do the same). */
class DialogShowListener(private val dialog: Dialog, private val index: Int) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
