package sheets

import android.view.View
import com.galrifen.padometer.ui.dialogs.UploadBottomSheet

/**
 * A choice of the upload sheet ([index]: 0 the PDF text, 1 Camera, 2 Gallery): tells the sheet's
 * listener the source, then closes the sheet.
 */
class UploadClickListener(private val sheet: UploadBottomSheet, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        sheet.listener?.invoke(
            when (index) {
                0 -> "PDF"
                1 -> "Camera"
                else -> "Gallery"
            }
        )
        sheet.dismiss()
    }
}
