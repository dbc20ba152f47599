/*
 * Runs the first tutorial page. onCreate inflates the layout, and bindViews checks that every
 * required view exists before the content is set. The page then paints the status bar white, asks
 * AHandler to cache an onboarding full-screen ad and logs the "TUTORIAL_PAGE" analytics event. It
 * attaches TutorialPage1ClickListener to the single button, puts a large tutorial banner into the
 * adslayout container and registers a TutorialBackPressedCallback with 0 as its second argument.
 */
package com.application.tutorial.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.tutorial.R;
import com.google.android.material.button.MaterialButton;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.serviceprovider.PurchaseRequestFactory;

import bindings.TutorialPage1Binding;

import androidx.viewbinding.ViewBindings;

import onboarding.BaseTutorialActivity;
import onboarding.TutorialPage1ClickListener;
import onboarding.TutorialBackPressedCallback;

public final class TutorialActivityTutorial extends BaseTutorialActivity {

    public TutorialPage1Binding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the same view is passed to bindViews and then set as content.
        View view = getLayoutInflater().inflate(R.layout.activity_tutorial_tutorial, null, false);
        // bindViews throws before setContentView if any required view is missing, so the screen
        // never shows a partial layout.
        binding = bindViews(view);
        setContentView(view);
        getWindow().setStatusBarColor(Color.WHITE);
        // Unlike the later tutorial pages, this first page starts caching the onboarding
        // full-screen ad, passing a PurchaseRequestFactory built with 21.
        AHandler.getInstance().cacheOnBoardingFullAd(TutorialActivityTutorial.this, "handleOnBoardingCache", new PurchaseRequestFactory(21));
        AppAnalyticsKt.logGAEvents(this, "TUTORIAL_PAGE");

        if (binding != null) {
            // This page has only one button, so a single listener is created, with 8 as its second
            // argument.
            binding.materialButton3.setOnClickListener( new TutorialPage1ClickListener(this,8));
        }

        ((LinearLayout) findViewById(R.id.adslayout)).addView(AHandler.getInstance().getBannerLargeTutorial(this, EngineAnalyticsConstant.Companion.getGA_TUTORIAL_ACTIVITY()));
        // The callback is registered enabled (true); its second argument is 0 here, while pages 2
        // and 3 pass 1 and 2.
        getOnBackPressedDispatcher().addCallback( this, new TutorialBackPressedCallback(true, 0));
    }

    // Binds the inflated layout's views, failing on the first missing one.
    private TutorialPage1Binding bindViews(View view) {
        // missingId tracks the id being looked up, so the exception names the first view found
        // absent.
        int missingId = R.id.adslayout;
        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.adslayout) != null) {
            missingId = R.id.tutorial_barrier;
            if ((Barrier) ViewBindings.findChildViewById(view, R.id.tutorial_barrier) != null) {
                missingId = R.id.tutorial_button;
                MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.tutorial_button);
                if (materialButton3 != null) {
                    missingId = R.id.tutorial_image;
                    if ((AppCompatImageView) ViewBindings.findChildViewById(view, R.id.tutorial_image) != null) {
                        missingId = R.id.tutorial_image_bg;
                        if ((AppCompatImageView) ViewBindings.findChildViewById(view, R.id.tutorial_image_bg) != null) {
                            missingId = R.id.tutorial_title;
                            if ((AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tutorial_title) != null) {
                                missingId = R.id.tutorial_text;
                                if ((AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tutorial_text) != null) {
                                    // Only the root and the button are kept; the barrier, images
                                    // and texts are just checked for presence.
                                    return new TutorialPage1Binding((ConstraintLayout) view, materialButton3, 1);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the id's resource name is put into the
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
