package dialoghelpers

import android.view.View
import com.galrifen.padometer.ui.dialogs.DeleteItemDialog

/** DeleteItemDialog's buttons: [index] 0 (negative) closes it, 1 (positive) runs its action, then closes it. */
class DeleteItemClickListener(private val dialog: DeleteItemDialog, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (index == 1) {
            dialog.actionListener?.invoke()
        }
        dialog.dismiss()
    }
}
