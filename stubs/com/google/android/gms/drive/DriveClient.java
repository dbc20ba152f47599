// Stand-in for the Drive API's DriveClient (plain: its tasks fail).
package com.google.android.gms.drive;

import android.content.IntentSender;

import com.google.android.gms.tasks.Task;

public class DriveClient {

    public Task<IntentSender> newOpenFileActivityIntentSender(OpenFileActivityOptions options) {
        return Drive.unavailable();
    }
}
