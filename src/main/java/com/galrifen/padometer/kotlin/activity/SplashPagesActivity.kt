package com.galrifen.padometer.kotlin.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.galrifen.padometer.R
import com.galrifen.padometer.kotlin.fragment.Splash_First_fragement
import com.galrifen.padometer.kotlin.fragment.Splash_Second_fragement
import com.galrifen.padometer.kotlin.fragment.Splash_Third_fragement
import com.galrifen.padometer.kotlin.listner.OnNextFragmentSplashListner
import engine.app.fcm.GCMPreferences

/**
 * Hosts the splash pages: on a first run the intro page and then the goal page, afterwards the
 * splash page that goes on by itself.
 */
class SplashPagesActivity : AppCompatActivity(), OnNextFragmentSplashListner {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.set_goal_splash_activity)
        if (savedInstanceState == null) {
            show(if (GCMPreferences(this).isFirstTime()) Splash_First_fragement() else Splash_Third_fragement())
        }
    }

    override fun onNextFragment(position: Int) {
        show(if (position == 2) Splash_Second_fragement() else Splash_Third_fragement())
    }

    private fun show(page: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.second_fragment, page).commit()
    }
}
