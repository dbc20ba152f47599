/*
 * Backs up the local step database to Drive once the base activity reports a ready session. Two
 * tasks run side by side: one finds or makes the backup folder under the root, and the other opens
 * new empty file contents. When both are done, the database file is copied into the contents and
 * saved as a new file in that folder. Success or failure hides the progress dialog, shows a
 * message and closes the screen; a sign-out closes it at once.
 */
package com.galrifen.padometer.gdrive;

import com.galrifen.padometer.R;
import com.galrifen.padometer.utils.PUtil;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backup: once signed in, copies StepCountV3.db into a new file of the Drive folder
 * "Pedometer Database" (made when missing), where the restore looks for it.
 */
public class GoogleDriveShareActivity extends BaseDemoActivity {

    @Override
    protected void onDriveReady() {
        showProgressDialog();
        final DriveResourceClient client = getDriveResourceClient();
        final Task<DriveFolder> rootTask = client.getRootFolder();
        // Only non-trashed folders directly under the root are listed, and the first one titled
        // exactly "Pedometer Database" is used. Without one, a folder of that name is made in the
        // root, reading the root again from rootTask.
        final Task<DriveFolder> folderTask = rootTask
                .continueWithTask(task -> client.queryChildren(task.getResult(), new Query.Builder()
                        .addFilter(Filters.and(Filters.eq(SearchableField.MIME_TYPE, DriveFolder.MIME_TYPE),
                                Filters.eq(SearchableField.TRASHED, false)))
                        .build()))
                .continueWithTask(task -> {
                    for (Metadata metadata : task.getResult()) {
                        if (metadata.isFolder() && metadata.getTitle().equals("Pedometer Database")) {
                            return Tasks.forResult(metadata.getDriveId().asDriveFolder());
                        }
                    }
                    return client.createFolder(rootTask.getResult(), new MetadataChangeSet.Builder()
                            .setTitle("Pedometer Database").setMimeType(DriveFolder.MIME_TYPE).build());
                });
        // Started without waiting for the folder lookup, so both requests run at the same time.
        final Task<DriveContents> contentsTask = client.createContents();
        Tasks.whenAll(folderTask, contentsTask)
                .continueWithTask(task -> {
                    DriveContents contents = contentsTask.getResult();
                    try (InputStream in = new FileInputStream(getDatabasePath("StepCountV3.db"));
                         OutputStream out = contents.getOutputStream()) {
                        byte[] buffer = new byte[1024];
                        int length;
                        // read returns -1 at the end of the file, which ends the loop; both
                        // streams are closed before the Drive file is created.
                        while ((length = in.read(buffer)) > 0) {
                            out.write(buffer, 0, length);
                        }
                    }
                    // Each backup adds a new file; earlier backups in the folder are left as they
                    // are.
                    return client.createFile(folderTask.getResult(), new MetadataChangeSet.Builder()
                            .setTitle(PUtil.getBackupFileName()).setMimeType("application/x-sqlite3").build(), contents);
                })
                .addOnSuccessListener(this, file -> {
                    hideProgressDialog();
                    showMessage(getString(R.string.backup_completed));
                    finish();
                })
                .addOnFailureListener(this, e -> {
                    hideProgressDialog();
                    showMessage(e.getMessage());
                    finish();
                });
    }

    @Override
    protected void onSignedOutUi() {
        finish();
    }
}
