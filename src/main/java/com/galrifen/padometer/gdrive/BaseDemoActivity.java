/*
 * An abstract activity that signs the user in to Google with the Drive file and app-folder scopes,
 * keeps Drive clients once signed in, and restores the step-count database from a file the user
 * picks in Drive. Sign-in starts in onCreate through trySilentSignIn, which either reuses the last
 * account when it already holds both scopes or opens the sign-in screen with request code 0.
 * onActivityResult finishes that path and calls onAccountSignedIn, which builds the clients and
 * hands control to the subclass through onDriveReady. findBackupFolder looks in the Drive root for
 * a folder titled "Pedometer Database" and opens the picker there with request code 1; the picked
 * file is then imported over the local database.
 */
package com.galrifen.padometer.gdrive;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.galrifen.padometer.R;
import com.galrifen.padometer.activities.BaseActivity;
import com.galrifen.padometer.persistence.StepCountPersistenceHelper;
import com.galrifen.padometer.utils.StepDetectionServiceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public abstract   class BaseDemoActivity extends BaseActivity {

    /**
     * Set true only in onAccountSignedIn and cleared by onSignInFailed and markSignedOut;
     * findBackupFolder refuses to run while it is false.
     */
    private boolean signedIn = false;
    private DriveClient driveClient;
    private DriveResourceClient driveResourceClient;
    /**
     * Replaced by each launchFilePicker call, so only the latest pick is tracked; onActivityResult
     * completes it for request code 1, and it fails if the picker's intent sender cannot be
     * obtained.
     */
    private TaskCompletionSource<DriveId> pendingDriveIdTask;

    /**
     * A new client is built on every call, from trySilentSignIn and signOut; the email and profile
     * requests are what getUserEmail and getProfilePhotoUrl read back from the account.
     */
    private GoogleSignInClient buildSignInClient(Context ctx){
        GoogleSignInOptions signInOptions =new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Drive.SCOPE_FILE)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .requestEmail()
                .requestProfile()
                .build();

        return  GoogleSignIn.getClient(ctx, signInOptions);

    }

    /**
     * Must list the same scopes that buildSignInClient requests: trySilentSignIn checks them with
     * containsAll, so an account missing either one is sent through the sign-in screen again.
     */
    private Set<Scope> getRequiredScopes(){

        Set<Scope> requiredScopes = new HashSet<>(2);
        requiredScopes.add(Drive.SCOPE_FILE);
        requiredScopes.add(Drive.SCOPE_APPFOLDER);

        return requiredScopes;
    }

    /**
     * The chain opens the file read-only, copies it beside the database, clears the step rows,
     * swaps the copy in, then starts or stops the step services. If opening fails, task.getResult
     * throws before the try, which fails the chain and reaches the failure listener below. Errors
     * during the copy or swap are caught and shown as "Error on loading" instead.
     */
    private void importDatabaseFromDrive(DriveFile driveFile){

        // The import copy is written to this path plus ".import", in the same directory, and
        // renameTo later moves it onto this path.
        String dbPath = getApplicationContext().getDatabasePath("StepCountV3.db").toString();
        getDriveResourceClient()
                .openFile(driveFile, DriveFile.MODE_READ_ONLY)
                .continueWithTask(new Continuation<DriveContents, Task<Void>>() {
                    @Override
                    public Task<Void> then(@NonNull Task<DriveContents> task) throws Exception {

                        DriveContents driveContents = task.getResult();
                        try {

                            // The database is opened here so it can be cleared and closed once the
                            // copy has been written.
                            SQLiteDatabase dbWalking =  StepCountPersistenceHelper.getDatabase(BaseDemoActivity.this);
                            ParcelFileDescriptor parcelFileDescriptor =  driveContents.getParcelFileDescriptor();
                            // The Drive bytes go to a file beside the database in 1024-byte chunks
                            // until read reports no more data, so a failed read leaves the steps
                            // as they are; both streams are closed either way.
                            File importFile = new File(dbPath + ".import");
                            try (FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                                 OutputStream outputStream = new FileOutputStream(importFile)) {
                                byte[] buffer = new byte[1024];
                                int length ;
                                while((length = fileInputStream.read(buffer))>0){
                                    outputStream.write(buffer,0,length);
                                }
                                outputStream.flush();
                            }
                            // Existing step rows are cleared and the database closed before the
                            // copy takes its file's place; the next getDatabase opens the copy.
                            dbWalking.delete("stepcount",null,null);
                            dbWalking.close();
                            if (!importFile.renameTo(new File(dbPath))) throw new IOException("Unable to replace " + dbPath);

                            Toast.makeText(BaseDemoActivity.this,"Import Completed", Toast.LENGTH_SHORT).show();

                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseDemoActivity.this);
                            // When the preference has never been set, the default of true makes
                            // the services start.
                            boolean boolShowNotification = sharedPreferences.getBoolean(getString(R.string.str_show_notification),true);

                            if(boolShowNotification) StepDetectionServiceHelper.startServices(getApplicationContext());
                            else StepDetectionServiceHelper.stopServices(getApplicationContext());

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(BaseDemoActivity.this,"Error on loading", Toast.LENGTH_SHORT).show();
                        }
                        // The contents are discarded on success and on caught errors alike; this
                        // task becomes the chain's result, so a failure to discard also reaches
                        // the failure listener.
                        return getDriveResourceClient().discardContents(driveContents);
                    }
                })
                .addOnFailureListener( new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        Log.e("BaseDriveActivity", "Unable to read contents", e);
                        showMessage(getString(R.string.failed_to_read_contents));
                    }
                });

    }

    /**
     * Both clients are set before signedIn and onDriveReady, so a subclass can use the getters
     * inside onDriveReady; this runs on the main thread, from onPostExecute or onActivityResult.
     */
    private void onAccountSignedIn(GoogleSignInAccount googleSignInAccount){

        driveClient = Drive.getDriveClient(getApplicationContext(),googleSignInAccount);
        driveResourceClient= Drive.getDriveResourceClient(getApplicationContext(),googleSignInAccount);
        signedIn = true;
        hideProgressDialog();
        onDriveReady();


    }

    /**
     * Needs a signed-in driveClient. The returned task completes only when onActivityResult
     * receives request code 1, or fails here if the intent sender cannot be built.
     */
    private Task<DriveId> launchFilePicker(OpenFileActivityOptions openFileActivityOptions){

        pendingDriveIdTask = new TaskCompletionSource<>();
        this.getDriveClient()
                .newOpenFileActivityIntentSender(openFileActivityOptions)
                .continueWith(new Continuation<IntentSender, Void>() {
                    @Override
                    public Void then(@NonNull Task<IntentSender> task) throws Exception {
                        // If building the intent sender failed, getResult throws, the continuation
                        // fails, and the failure listener passes that exception on to the pending
                        // task.
                        startIntentSenderForResult(task.getResult(),1,null,0,0,0);
                        return null;
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The picker never opened, so its pending task fails here instead.
                        pendingDriveIdTask.setException(e);
                    }
                });

        return pendingDriveIdTask.getTask();
    }

    /**
     * Hides the progress dialog shown by trySilentSignIn and lets the subclass show its signed-out
     * state.
     */
    private void onSignInFailed(){

        signedIn=false;
        Log.e("BaseDriveActivity","Sign-in failed.");
        hideProgressDialog();
        showMessage("Sign-in failed.");
        onSignedOutUi();
    }

    /**
     * Called on the main thread once both Drive clients exist.
     */
    protected abstract void onDriveReady();

    /**
     * Called only after a failed sign-in; signOut does not call it.
     */
    protected abstract void onSignedOutUi();

    /**
     * Call only while signed in, since the last account is used without a null check; null is
     * returned when the account has no photo.
     */
    protected String getProfilePhotoUrl(){

        GoogleSignInAccount signInAccount = getLastSignedInAccount(this);

        Uri uri = signInAccount.getPhotoUrl();
        if(uri==null) return null;
        else return uri.toString();

    }

    /**
     * The picker opens inside the given folder, and the returned task yields the picked item's id.
     */
    protected Task<DriveId> pickFolder(DriveId driveId){

        OpenFileActivityOptions options =  new  OpenFileActivityOptions.Builder()
                .setActivityStartFolder(driveId)
                .build();

        return launchFilePicker(options);

    }

    /**
     * Children of the root folder are queried for untrashed folders, and the first one titled
     * "Pedometer Database" opens the picker. For example, when the root holds a trashed folder
     * with that title and a live one, the filter drops the trashed one and the picker starts in
     * the live one. With finishWhenDone, the activity finishes once the picker completes or the
     * query fails; when no folder matches, only a message is shown.
     */
    protected void findBackupFolder(final boolean finishWhenDone){

        if(!isSignedIn()) {
            showMessage(this.getString(R.string.user_not_signed_in));
            return;
        }

        showProgressDialog();
        Task<MetadataBuffer> appFolderTask = getDriveResourceClient().getRootFolder().continueWithTask(new Continuation<DriveFolder, Task<MetadataBuffer>>() {
            @Override
            public Task<MetadataBuffer> then(@NonNull Task<DriveFolder> task) throws Exception {

                Query.Builder qBuilder = new Query.Builder();

                Filter filterMimeType = Filters.eq(SearchableField.MIME_TYPE, DriveFolder.MIME_TYPE);
                Filter filterTrashed = Filters.eq(SearchableField.TRASHED, false);

                Query query = qBuilder.addFilter(Filters.and(filterMimeType, filterTrashed)).build();
                return getDriveResourceClient().queryChildren(task.getResult(), query);
            }
        });

        // Listeners tied to this activity are removed when it stops, so they never touch a stopped
        // screen.
        appFolderTask.addOnSuccessListener(this,
                new OnSuccessListener<MetadataBuffer>() {
                    @Override
                    public void onSuccess(MetadataBuffer metadataBuffer) {

                        hideProgressDialog();
                        for (Metadata metadata : metadataBuffer) {
                            if (!metadata.getTitle().equals("Pedometer Database")) continue;
                            // The query already keeps only folders; this check is a second guard
                            // on the same rule.
                            if (!metadata.isFolder()) continue;
                            pickFolder(metadata.getDriveId()).addOnCompleteListener(BaseDemoActivity.this, new OnCompleteListener<DriveId>() {
                                @Override
                                public void onComplete(@NonNull Task<DriveId> task) {

                                    if (finishWhenDone) finish();
                                }
                            });
                            // Each exit from the loop releases the buffer exactly once before
                            // leaving.
                            metadataBuffer.release();
                            return;
                        }
                        metadataBuffer.release();

                        showMessage("No backup file found");


                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        hideProgressDialog();
                        e.printStackTrace();
                        showMessage(e.getMessage());
                        if (finishWhenDone) finish();
                    }
                });
    }

    /**
     * After a one-second wait, the last account is read off the main thread, and the background
     * step returns either that account or a sign-in intent. onPostExecute, on the main thread,
     * then either completes sign-in or starts the sign-in screen with request code 0. The progress
     * dialog shown in onPreExecute is hidden by onAccountSignedIn or onSignInFailed.
     */
    protected void trySilentSignIn(){

        new AsyncTask<Context,Void,Object>(){


            @Override
            protected Object doInBackground(Context... voids) {

                try{
                    // An interruption is only logged; the account check runs anyway.
                    Thread.sleep(1000);

                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                GoogleSignInAccount signInAccount =getLastSignedInAccount(voids[0]);
                if (signInAccount != null) {
                    if (signInAccount.getGrantedScopes().containsAll(getRequiredScopes())) {
                        return signInAccount;
                    } else {
                        return buildSignInClient(voids[0]).getSignInIntent();
                    }

                } else {
                    return buildSignInClient(voids[0]).getSignInIntent();

                }
            }
            @Override
            protected void onPostExecute(Object o) {

                super.onPostExecute(o);
                // The result is either an account or an Intent; anything that is not an account is
                // cast to Intent.
                if (o instanceof GoogleSignInAccount) {
                    GoogleSignInAccount signInAccount = (GoogleSignInAccount)o;
                    onAccountSignedIn(signInAccount);
                } else {
                    Intent intent = (Intent)o;
                    startActivityForResult(intent, 0);

                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);



    }

    /**
     * Only the flag is cleared; the Drive clients stay set.
     */
    protected void markSignedOut(){

        signedIn = false;
    }
    /**
     * On success the flag is cleared and the dialog hidden; onSignedOutUi is not called from here.
     */
    protected void signOut(){

        showProgressDialog();
        buildSignInClient(this)
                .signOut()

                .addOnSuccessListener(BaseDemoActivity.this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        hideProgressDialog();
                        markSignedOut();

                    }
                })
                .addOnFailureListener(BaseDemoActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        hideProgressDialog();
                        showMessage("Error In Sigh Out");
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 carries the sign-in result and code 1 the picker result. For example, when the
        // user cancels the picker, resultCode is not RESULT_OK, so the pending task fails with
        // "Unable to open file", and findBackupFolder's completion listener finishes the activity
        // if it was asked to.
        switch (requestCode) {
            case 0:
                if (resultCode != RESULT_OK) {
                    onSignInFailed();
                } else {
                    // The task from the result intent is already complete, so isSuccessful can be
                    // checked right away.
                    Task getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                    if (getAccountTask.isSuccessful()) {
                        onAccountSignedIn((GoogleSignInAccount)getAccountTask.getResult());
                    } else {
                        onSignInFailed();
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {

                    DriveId driveId = (DriveId)data.getParcelableExtra(OpenFileActivityOptions.EXTRA_RESPONSE_DRIVE_ID);
                    // None is pending when this screen was recreated while the picker was open.
                    if (pendingDriveIdTask != null) pendingDriveIdTask.setResult(driveId);
                    // The import runs whether or not a pending task was waiting.
                    importDatabaseFromDrive(driveId.asDriveFile());


                } else {
                    if (pendingDriveIdTask != null) pendingDriveIdTask.setException(new RuntimeException("Unable to open file"));
                }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Sign-in starts on every creation, including a recreation of the activity.
        trySilentSignIn();
    }

    private  GoogleSignInAccount getLastSignedInAccount(Context ctx){
        return GoogleSignIn.getLastSignedInAccount(ctx);
    }
    /**
     * Returns null until onAccountSignedIn has run.
     */
    protected  DriveClient getDriveClient(){
        return  driveClient;
    }
    /**
     * Returns null until onAccountSignedIn has run.
     */
    protected DriveResourceClient getDriveResourceClient(){
        return  driveResourceClient;

    }

    /**
     * Like getProfilePhotoUrl, this needs a signed-in account, since the account is used without a
     * null check.
     */
    protected String getUserEmail(){
        return getLastSignedInAccount(this).getEmail();
    }
    protected  boolean isSignedIn(){
        return  signedIn;
    }
    protected void showMessage(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }
}
