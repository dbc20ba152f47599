// Stand-in for the Drive API's Metadata of a file or folder.
package com.google.android.gms.drive;

public interface Metadata {

    String getTitle();

    boolean isFolder();

    DriveId getDriveId();
}
