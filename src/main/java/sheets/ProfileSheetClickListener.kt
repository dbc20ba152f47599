/*
 * One class keyed by index serves both texts of the profile sheet.
 */
package sheets

import android.content.Intent
import android.view.View
import com.galrifen.padometer.ui.activities.PreProfileActivity
import com.galrifen.padometer.ui.dialogs.ProfileSettingsBottomSheet

/** ProfileSettingsBottomSheet's texts: 0 closes the sheet, 1 adds a profile (PreProfileActivity), then closes. */
class ProfileSheetClickListener(private val sheet: ProfileSettingsBottomSheet, private val index: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Only 1 opens PreProfileActivity, flagged as coming from home; every index then closes
        // the sheet, so 0 and any other number only dismiss it.
        if (index == 1) {
            sheet.startActivity(Intent(sheet.myActivity, PreProfileActivity::class.java).putExtra("key_is_from_home", true))
        }
        sheet.dismiss()
    }
}
