// Stand-in for the Drive API's DriveResourceClient (plain: its tasks fail).
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;

/**
 * Unlike the Drive API's client, every method returns an already failed task and ignores its
 * arguments.
 */
public class DriveResourceClient {

    public Task<DriveFolder> getRootFolder() { return Drive.unavailable(); }

    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) { return Drive.unavailable(); }

    public Task<DriveContents> openFile(DriveFile file, int mode) { return Drive.unavailable(); }

    public Task<Void> discardContents(DriveContents contents) { return Drive.unavailable(); }

    public Task<DriveContents> createContents() { return Drive.unavailable(); }

    public Task<DriveFolder> createFolder(DriveFolder parent, MetadataChangeSet changeSet) { return Drive.unavailable(); }

    public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changeSet, DriveContents contents) {
        return Drive.unavailable();
    }
}
