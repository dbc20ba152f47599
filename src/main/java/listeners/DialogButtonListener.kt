package listeners

import android.app.Activity
import android.app.Dialog
import android.view.View

/**
 * The buttons of the "upgraded to premium" dialog: 0 closes the dialog and the premium screen,
 * 1 only the dialog.
 */
class DialogButtonListener(private val dialog: Dialog, private val activity: Activity, private val button: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (button == 0) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
