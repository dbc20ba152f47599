// Stand-in for the Drive API's DriveId: the id of a Drive file or folder.
package com.google.android.gms.drive;

public abstract class DriveId {

    public abstract DriveFile asDriveFile();

    public abstract DriveFolder asDriveFolder();
}
