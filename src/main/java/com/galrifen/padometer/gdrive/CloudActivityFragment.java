/*
 * A fragment with login, backup and restore buttons for the hosting CloudActivity. Before backup
 * or restore it binds to the hardware step detector service, stores the step counts that service
 * reports for the active walking mode, runs the chosen action and then unbinds. Backup opens
 * GoogleDriveShareActivity, and restore asks the activity to find the backup folder. The host
 * calls showLoggedIn and showLoggedOut to switch the header between the account's email and photo
 * and the default avatar.
 */
package com.galrifen.padometer.gdrive;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galrifen.padometer.R;
import com.galrifen.padometer.persistence.StepCountPersistenceHelper;
import com.galrifen.padometer.persistence.WalkingModePersistenceHelper;
import com.galrifen.padometer.services.HardwareStepDetectorService;
import com.galrifen.padometer.utils.PUtil;

import engine.app.adshandler.AHandler;

import java.io.InputStream;
import java.net.URL;

public class CloudActivityFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the action from the latest backup or restore click; onServiceConnected runs whatever
     * it holds at that moment.
     */
    private IStepCountCallback pendingCallback;
    private ImageView profileImage;
    private TextView emailView;
    private TextView loginLabel;
    private LinearLayout adContainer;
    private AHandler adHandler;

    private interface IStepCountCallback{
        void invoke();
    }

    /**
     * Counts are stored before the callback runs, so the backup or restore works from the current
     * counts; unbinding afterwards ends the short binding made in setCallback.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            StepCountPersistenceHelper.storeStepCounts(iBinder,getContext(),
                    WalkingModePersistenceHelper.getActiveMode(getContext()));

            pendingCallback.invoke();
            requireActivity().unbindService(this);


        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Runs from onViewCreated, so getView is normally set; the banner is added only when the
     * network is available.
     */
    private void setupAds() {

        adHandler = AHandler.getInstance();
        View view = getView();
        if(view==null) return;

        adContainer =  view.findViewById(R.id.banAdView);
        if(PUtil.isNetworkAvailable(getContext())){
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(adHandler.getBannerView(getActivity()));
        }

    }

    private void loadProfileImage(String imageUrl){

        // The suffix is added to whatever URL the host passes. A null URL becomes the text
        // "null?sz=150", whose URL construction fails inside the task and leaves the image
        // unchanged.
        imageUrl = imageUrl+"?sz=150";

        new AsyncTask<String, Void, Bitmap>(){

            @Override
            protected Bitmap doInBackground(String... strings) {
                String urldisplay = strings[0];
                Bitmap icon = null;
                // Any failure to fetch or decode leaves the bitmap null, and onPostExecute then
                // keeps the current image; the stream is closed either way.
                try (InputStream in = new URL(urldisplay).openStream()) {
                    icon = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return icon;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if(bitmap!=null){
                    profileImage.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,imageUrl);

    }

    @Override
    public void onClick(View v) {

        // The host must be a CloudActivity, because the login and restore branches cast
        // getActivity to it.
        switch (v.getId()){

            case R.id.imgBtnLogin:
                CloudActivity activity = (CloudActivity) getActivity();
                // The button toggles: the activity's signedIn flag decides between signing out and
                // starting sign-in.
                if(activity.isSignedIn()){
                    activity.signOut();
                }
                else activity.trySilentSignIn();
                break;

            case R.id.btnBackupNow:

                this.setCallback(new IStepCountCallback() {
                    @Override
                    public void invoke() {

                        Intent shareAct=new Intent(getActivity(),GoogleDriveShareActivity.class);
                        startActivity(shareAct);

                    }
                });

                break;

            case R.id.btnRestoredNow:

                this.setCallback(new IStepCountCallback() {
                    @Override
                    public void invoke() {

                        CloudActivity activity = (CloudActivity) getActivity();
                        activity.findBackupFolder(false);
                    }
                });


                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cloud_fragment,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        profileImage =  view.findViewById(R.id.profile_image);
        emailView=view.findViewById(R.id.txtLoginMail);
        loginLabel = view.findViewById(R.id.txtLoginLabel);

        View addBtn =  view.findViewById(R.id.imgBtnLogin);
        addBtn.setOnClickListener(this);

        view.findViewById(R.id.btnBackupNow).setOnClickListener(this);
        view.findViewById(R.id.btnRestoredNow).setOnClickListener(this);



        setupAds();



    }

    /**
     * Sets the header to the signed-in state; the photo is loaded in the background and replaces
     * the avatar only if it decodes.
     */
    public void showLoggedIn(String email,String profileUrl){
        loginLabel.setText("Logout");
        emailView.setText(email);
        emailView.setVisibility(View.VISIBLE);
        loadProfileImage(profileUrl);
    }

    /**
     * Restores the default avatar and hides the email row.
     */
    public void showLoggedOut(){
        loginLabel.setText("Login");
        emailView.setText("");
        emailView.setVisibility(View.GONE);
        profileImage.setImageResource(R.mipmap.ic_avatar);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. Binding goes through the
     * activity, so the unbind in onServiceConnected uses the same context.
     */
    private void setCallback(IStepCountCallback callback){
        pendingCallback = callback;
        requireActivity().bindService(new Intent(getActivity(), HardwareStepDetectorService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);

    }


}
