// Stand-in for the Drive API's DriveFile.
package com.google.android.gms.drive;

public interface DriveFile {

    int MODE_READ_ONLY = 1;
}
