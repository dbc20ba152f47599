/*
 * Opens the remove-ads prompt through the shared ad handler and then closes at once, so this
 * activity never shows a screen of its own.
 */
package com.galrifen.padometer.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import engine.app.adshandler.AHandler;

/**
 * Remove ads: opens the remove-ads (premium) screen, then closes.
 */
public class NoAdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AHandler.getInstance().showRemoveAdsPrompt(this, "MAIN_ACTIVITY_INAPP");
        finish();
    }
}
