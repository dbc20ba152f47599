package com.galrifen.padometer.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import engine.app.adshandler.AHandler;

/**
 * Remove ads: opens the in-app purchase flow that removes the ads, then closes.
 */
public class NoAdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AHandler.getInstance().launchInAppPurchase(this, "MAIN_ACTIVITY_INAPP");
        finish();
    }
}
