// Stand-in for the Drive API's OpenFileActivityOptions (the Drive file picker's options).
package com.google.android.gms.drive;

/**
 * The start folder is only stored; no picker ever opens here.
 */
public final class OpenFileActivityOptions {

    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    private final DriveId startFolder;

    private OpenFileActivityOptions(DriveId startFolder) {
        this.startFolder = startFolder;
    }

    public static final class Builder {
        private DriveId startFolder;

        public Builder setActivityStartFolder(DriveId folder) {
            this.startFolder = folder;
            return this;
        }

        public OpenFileActivityOptions build() {
            return new OpenFileActivityOptions(startFolder);
        }
    }
}
