/*
 * Puts the cloud fragment in its container and passes the base activity's sign-in callbacks on to
 * it: a ready Drive session shows the account's email and photo, and a sign-out shows the
 * logged-out view.
 */
package com.galrifen.padometer.gdrive;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galrifen.padometer.R;

/**
 * The cloud screen: hosts CloudActivityFragment and shows it the Google account's state.
 */
public class CloudActivity extends BaseDemoActivity {

    private CloudActivityFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);
        fragment = new CloudActivityFragment();
        // commitNow runs the replace at once instead of queuing it, so the fragment is added
        // before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.cloud_container, fragment).commitNow();
    }

    @Override
    protected void onDriveReady() {
        fragment.showLoggedIn(getUserEmail(), getProfilePhotoUrl());
    }

    @Override
    protected void onSignedOutUi() {
        fragment.showLoggedOut();
    }

    @Override
    protected void markSignedOut() {
        // The base class changes the sign-in state first, and then the screen is updated to match
        // it.
        super.markSignedOut();
        onSignedOutUi();
    }
}
