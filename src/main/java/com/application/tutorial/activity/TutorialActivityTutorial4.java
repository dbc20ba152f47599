/*
 * Runs the fourth tutorial page. onCreate inflates and binds the layout, throwing on the first
 * missing view, then paints the status bar white and logs "TUTORIAL_PAGE4". It gives the main and
 * skip buttons a TutorialPage4ClickListener with codes 0 and 1 and adds a large tutorial banner.
 * Unlike the earlier pages it registers a ContinueOnBackPressedCallback, which gets this activity.
 * completeTutorialStep advances the remaining-page counter in GCMPreferences, broadcasts
 * "Tutorial_Mapper_For_App" locally and closes the page.
 */
package com.application.tutorial.activity;

import android.content.Intent;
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
import engine.app.fcm.GCMPreferences;

import androidx.viewbinding.ViewBindings;

import onboarding.BaseTutorialActivity;
import onboarding.ContinueOnBackPressedCallback;
import onboarding.TutorialPage4ClickListener;

import pagebindings.TutorialPagesBinding;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class TutorialActivityTutorial4 extends BaseTutorialActivity {
    public TutorialPagesBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and set as content only after binding succeeds.
        View view = getLayoutInflater().inflate(R.layout.activity_tutorial_tutorial4, null, false);
        binding = bindViews(view);
        setContentView(view);
        getWindow().setStatusBarColor(Color.WHITE);
        // Logged on each onCreate, so recreating the activity repeats the event.
        AppAnalyticsKt.logGAEvents(this, "TUTORIAL_PAGE4");

        if (binding != null) {
            // 0 marks the main button and 1 the skip button for the shared listener class.
            binding.button.setOnClickListener(new TutorialPage4ClickListener(this, 0));
        }
        if (binding != null) {
            binding.skipButton.setOnClickListener(new TutorialPage4ClickListener(this, 1));
        }

        ((LinearLayout) findViewById(R.id.adslayout)).addView(AHandler.getInstance().getBannerLargeTutorial(this, EngineAnalyticsConstant.Companion.getGA_TUTORIAL_ACTIVITY()));
        // Back handling here goes to ContinueOnBackPressedCallback, which receives 3 and this
        // activity with false, not the TutorialBackPressedCallback the earlier pages use.
        getOnBackPressedDispatcher().addCallback(this, new ContinueOnBackPressedCallback(3, this, false));
    }

    // Binds the inflated layout's views, failing on the first missing one.
    private TutorialPagesBinding bindViews(View view) {
        // missingId names the view currently being checked, so the exception points at the first
        // absent one.
        int missingId = R.id.adslayout;
        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.adslayout) != null) {
            missingId = R.id.tutorial_barrier;
            if ((Barrier) ViewBindings.findChildViewById(view, R.id.tutorial_barrier) != null) {
                missingId = R.id.tutorial_button;
                MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(view, R.id.tutorial_button);
                if (button != null) {
                    missingId = R.id.tutorial_skip_button;
                    MaterialButton skipButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.tutorial_skip_button);
                    if (skipButton != null) {
                        missingId = R.id.tutorial_image;
                        if ((AppCompatImageView) ViewBindings.findChildViewById(view, R.id.tutorial_image) != null) {
                            missingId = R.id.tutorial_image_bg;
                            if ((AppCompatImageView) ViewBindings.findChildViewById(view, R.id.tutorial_image_bg) != null) {
                                missingId = R.id.tutorial_title;
                                if ((AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tutorial_title) != null) {
                                    missingId = R.id.tutorial_text;
                                    if ((AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tutorial_text) != null) {
                                        // Only the root and both buttons are kept; the other views
                                        // are checked for presence only.
                                        return new TutorialPagesBinding((ConstraintLayout) view, button, skipButton, 2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Increments the stored remaining-tutorial-page value by one, then tells listeners through the
     * app-local broadcast before finishing; for example, a stored 2 becomes 3.
     */
    public void completeTutorialStep() {
        // A fresh GCMPreferences is created on each call, since this class keeps no preferences
        // field.
        GCMPreferences sp = new GCMPreferences(this);
        sp.setRemainingTutorialPage(sp.getRemainingTutorialPage() + 1);
        // The action string must match the receiver registered elsewhere, or the broadcast goes
        // unheard.
        Intent broadcastIntent = new Intent("Tutorial_Mapper_For_App");
        // LocalBroadcastManager delivers only to receivers inside this app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        // finish runs after the counter is saved and the broadcast is sent.
        finish();
    }
}
