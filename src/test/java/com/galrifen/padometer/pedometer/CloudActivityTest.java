/*
 * Robolectric test of CloudActivity with no signed-in Google account. The silent sign-in fails and
 * starts the sign-in screen for result with request code 0. Cancelling that screen, at start or
 * after pressing Login, leaves the label at "Login". Backup then starts GoogleDriveShareActivity,
 * and Restore shows the not-signed-in toast. All steps share one activity, so each step relies on
 * the logged-out state left by the one before.
 */
package com.galrifen.padometer.pedometer;

import static com.galrifen.padometer.pedometer.PedometerTestSupport.runAsyncTasksInline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galrifen.padometer.R;
import com.galrifen.padometer.gdrive.CloudActivity;
import com.galrifen.padometer.gdrive.GoogleDriveShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudActivityTest {

    @Test
    public void loginWithoutAccountStaysLoggedOutAndBackupRestoreAreJoined() {
        // Any AsyncTask the screen starts runs on the calling thread, so its results exist before
        // the checks.
        runAsyncTasksInline();
        CloudActivity activity = Robolectric.buildActivity(CloudActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the silent sign-in finds no account and starts Google's sign-in screen
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(signIn);
        assertEquals(0, signIn.requestCode);
        // Delivers RESULT_CANCELED with no data to the activity's result handler, as when the user
        // backs out.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Login", ((TextView) activity.findViewById(R.id.txtLoginLabel)).getText().toString());

        // Login again: the same sign-in request, still logged out when cancelled
        activity.findViewById(R.id.imgBtnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Login", ((TextView) activity.findViewById(R.id.txtLoginLabel)).getText().toString());

        // Backup stores the step counts through the step service, then opens the Drive backup
        activity.findViewById(R.id.btnBackupNow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent backup = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleDriveShareActivity.class.getName(), backup.getComponent().getClassName());

        // Restore looks for the backup folder, which needs a signed-in account
        activity.findViewById(R.id.btnRestoredNow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getTextOfLatestToast returns only the most recent toast, so this checks the message
        // shown for the Restore press.
        assertEquals(activity.getString(R.string.user_not_signed_in), ShadowToast.getTextOfLatestToast());
    }
}
