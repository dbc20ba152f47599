package com.galrifen.padometer.engine

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galrifen.padometer.ui.activities.MainActivity

/**
 * The launch-ad screen between the splash and the main screen. The engine's full-screen launch
 * ad would show here; the ad stand-in never has one, so it goes straight on to the main screen,
 * passing on the splash's extras (click_type, click_value, key_user_id, full_ads_type).
 */
class TransLaunchFullAdsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = Intent(this, MainActivity::class.java)
        intent.extras?.let { next.putExtras(it) }
        startActivity(next)
        finish()
    }
}
