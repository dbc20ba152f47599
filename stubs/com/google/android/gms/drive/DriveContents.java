// Stand-in for the Drive API's DriveContents: the opened contents of a Drive file.
package com.google.android.gms.drive;

import android.os.ParcelFileDescriptor;

import java.io.OutputStream;

public interface DriveContents {

    ParcelFileDescriptor getParcelFileDescriptor();

    OutputStream getOutputStream();
}
