/*
 * Decides at launch whether to show a full-screen ad before moving on to a tutorial page. Users
 * who have purchased, and users without a network connection, go straight to openTutorial.
 * Everyone else gets the ad handler's launch ad, with a TransAdsListener bound to this activity.
 * openTutorial picks the next page from the PAGE_NAME extra, plays a slide transition and finishes
 * this activity.
 */
package com.application.tutorial.activity

import android.content.Intent
import android.os.Bundle

import onboarding.ContinueOnBackPressedCallback

import onboarding.BaseTutorialActivity

import com.application.tutorial.R
import com.application.tutorial.databinding.ActivityTransAdsLoadingBinding

import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

import listener.TransAdsListener

class TransAdsLoading : BaseTutorialActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityTransAdsLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        logGAEvents(this, "TUTORIAL_PAGE")


        // ***************** ads show ********************


        if (Slave.hasPurchased(this@TransAdsLoading)) {
            openTutorial()
        } else {

            if (Utils.isNetworkConnected(this)) {

                AHandler.getInstance().showFullAdsOnLaunchTutorial(
                    this@TransAdsLoading, EngineAnalyticsConstant.GA_TRANS_ACTIVITY,
                    TransAdsListener(this@TransAdsLoading)
                )

            } else {

                openTutorial()

            }
        }


        // on Back Pressed-----------------------------------------
        onBackPressedDispatcher.addCallback(this, ContinueOnBackPressedCallback(2, this, false))


    }


    fun openTutorial() {

        // Only the exact value TUT_2 opens the second tutorial page; a missing extra or any other
        // value leads to the fourth page.
        if (intent.getStringExtra("PAGE_NAME") == "TUT_2") {

            startActivity(Intent(this@TransAdsLoading, TutorialActivityTutorial2::class.java))

        } else {

            startActivity(Intent(this@TransAdsLoading, TutorialActivityTutorial4::class.java))

        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        // Finishing takes this loader off the back stack, so going back from the tutorial does not
        // land here again.
        finish()

    }
}
