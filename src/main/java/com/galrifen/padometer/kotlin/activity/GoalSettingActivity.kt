/*
 * Shows the step goal screen. On creation it inflates the layout, places a Splash_Second_fragement
 * in the second_fragment container and fills the ad holder with a banner view from AHandler.
 */
package com.galrifen.padometer.kotlin.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.galrifen.padometer.R
import com.galrifen.padometer.kotlin.fragment.Splash_Second_fragement
import engine.app.adshandler.AHandler

class GoalSettingActivity : AppCompatActivity() {
    private var fragmentManager: FragmentManager? = null
    private var second: FrameLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.set_goal_splash_activity)
        second = findViewById(R.id.second_fragment)
        fragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager!!.beginTransaction()

        // replace removes any fragment already in the container, so when onCreate runs again after
        // the activity is recreated, only one goal fragment is left on screen.
        fragmentTransaction.replace(R.id.second_fragment, Splash_Second_fragement())
        fragmentTransaction.commit()

        var ll_AdsHolder= findViewById<LinearLayout>(R.id.ll_AdsHolder)
        ll_AdsHolder.addView(AHandler.getInstance().getBannerView(this))

    }

}
