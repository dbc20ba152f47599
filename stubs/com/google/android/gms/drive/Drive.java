// Stand-in for the Google Drive Android API (play-services-drive, no longer served). Plain: the
// clients it hands out answer every call with a failed task, as no Drive service is reachable.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class Drive {

    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private Drive() {
    }

    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient();
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        return new DriveResourceClient();
    }

    static <T> com.google.android.gms.tasks.Task<T> unavailable() {
        return com.google.android.gms.tasks.Tasks.forException(
                new IllegalStateException("Google Drive is not available"));
    }
}
