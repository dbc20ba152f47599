/*
 * Runs the app's splash screen, which sets up first-run state, consent and the privacy policy
 * view, and schedules three reminder workers. About 1.5 s after loadandshowBannerAds runs, a
 * launch full-ad view is added. When that ad reports a failure through onBannerFailToLoad,
 * first-run users get the content layout with the start button and privacy checkbox, and returning
 * users move straight on. Both that callback and the start button lead to openNextScreen. The
 * launched flag lets openNextScreen start the next activity and finish only once.
 */
package com.galrifen.padometer.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.galrifen.padometer.R
import com.galrifen.padometer.databinding.ActivitySplashBinding
import com.galrifen.padometer.engine.TransLaunchFullAdsActivity
import com.galrifen.padometer.reminders.BMIWorker
import com.galrifen.padometer.reminders.MedicineWorker
import com.galrifen.padometer.reminders.ReportWorker
import dagger.hilt.android.AndroidEntryPoint
import engine.app.adshandler.FullAdsHandler
import engine.app.analytics.logGAEvents
import engine.app.fcm.GCMPreferences
import engine.app.gdpr.ConsentRequestHandler
import engine.app.listener.OnBannerAdsIdLoaded
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils
import java.util.concurrent.TimeUnit

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : BindingActivity<ActivitySplashBinding>(ActivitySplashBinding::inflate),
    OnBannerAdsIdLoaded {

    private var handler: Handler? = null
    var prefs: GCMPreferences? = null
    private var isBannerAdsFailToLoad = false
    /**
     * Set only inside the delayed ad runnable, so onBannerFailToLoad ignores any failure reported
     * before that 1500 ms post has run.
     */
    private var isFullAdsLoaded = false
    private var delayHandler: Handler? = null
    /**
     * Guards openNextScreen so the next activity is started only once, even if both the ad failure
     * callback and the start button reach it.
     */
    private var launched = false
    val handlerRunnable = Runnable {
        openNextScreen()
    }
    private lateinit var privacy_checkbox: CheckBox
    /**
     * Shows layout1 and hides layout and view1. Returning users get this state at once. First-run
     * users get it 10 s later unless onDestroy removes it first.
     */
    private val delayedRunnable = Runnable {
        binding.layout1.visibility = View.VISIBLE
        binding.layout.visibility = View.GONE
        binding.view1.visibility = View.GONE
    }

    override fun setUpAndScheduleWork() {
        launched = false
        privacy_checkbox = findViewById(R.id.privacyBox)
        if (prefs == null) {
            prefs = GCMPreferences(this)
        }

        // The string flag is compared case-sensitively: only exactly "true" copies into the
        // boolean first-time flag. onClick clears both flags together.
        if (prefs?.firsttimeString.equals("true", ignoreCase = false)) {
            prefs?.setFirstTime(true)
        }

        prefs?.setFromSplash(true)

        // Whatever the two callback arguments are, the consent result only turns the status bar
        // black.
        ConsentRequestHandler(this) { _, _ ->
            window.statusBarColor = Color.BLACK
        }



        // On first run, layout1 appears after 10000 ms. Otherwise it appears immediately.
        if (prefs?.isFirsttime == true) {
            delayHandler = Handler(Looper.getMainLooper())
            delayHandler?.postDelayed(delayedRunnable, 10000)
        } else {

            binding.layout1.visibility = View.VISIBLE
            binding.layout.visibility = View.GONE
            binding.view1.visibility = View.GONE
        }
        // The third argument passes whether this is the first run.
        Utils().showPrivacyPolicy(this, binding.view3.rootView, prefs?.isFirsttime == true)


        // BMI reminder: repeats every 10 days, first runs after 1 day, and needs a network
        // connection. Battery, charging, storage and idle are not required.
        val saveRequest =
            PeriodicWorkRequestBuilder<BMIWorker>(
                10, TimeUnit.DAYS
            )
                .setInitialDelay(1, TimeUnit.DAYS)
                .setConstraints(
                    Constraints(
                        requiresBatteryNotLow = false,
                        requiresCharging = false,
                        requiresStorageNotLow = false,
                        requiresDeviceIdle = false,
                        requiredNetworkType = NetworkType.CONNECTED
                    )
                )
                .build()


        // With KEEP, an existing work item of this unique name is left as is and the new request
        // is dropped, so running this on every launch does not restart the schedule.
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(
                "scheduleBMINotification",
                ExistingPeriodicWorkPolicy.KEEP,
                saveRequest
            )

        // Medicine reminder: repeats every 3 days and first runs after 30 minutes, with the same
        // constraints.
        val saveRequest1 =
            PeriodicWorkRequestBuilder<MedicineWorker>(
                3, TimeUnit.DAYS
            )
                .setInitialDelay(30, TimeUnit.MINUTES)
                .setConstraints(
                    Constraints(
                        requiresBatteryNotLow = false,
                        requiresCharging = false,
                        requiresStorageNotLow = false,
                        requiresDeviceIdle = false,
                        requiredNetworkType = NetworkType.CONNECTED
                    )
                )
                .build()


        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(
                "scheduleMedicineNotification",
                ExistingPeriodicWorkPolicy.KEEP,
                saveRequest1
            )


        // Report reminder: repeats every 5 days and first runs after 2 hours, with the same
        // constraints.
        val saveRequest2 =
            PeriodicWorkRequestBuilder<ReportWorker>(
                5, TimeUnit.DAYS
            )
                .setInitialDelay(2, TimeUnit.HOURS)
                .setConstraints(
                    Constraints(
                        requiresBatteryNotLow = false,
                        requiresCharging = false,
                        requiresStorageNotLow = false,
                        requiresDeviceIdle = false,
                        requiredNetworkType = NetworkType.CONNECTED
                    )
                )
                .build()


        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(
                "scheduleReportNotification",
                ExistingPeriodicWorkPolicy.KEEP,
                saveRequest2
            )





    }

    override fun bindListeners() {
        // Clicks on the start button are handled in onClick.
        binding.button.setOnClickListener(this)
    }

    override fun loadandshowBannerAds() {
        // Adds the launch full-ad view 1500 ms after this call; its result (onBannerFailToLoad
        // when no ad fills) then goes on from the splash.
        Handler(Looper.getMainLooper()).postDelayed({
            // The flag is set before the view is added, so a failure reported during that call
            // already sees it as true.
            isFullAdsLoaded = true
            // The ad view is added inside binding.compat. Its failure result reaches
            // onBannerFailToLoad.
            FullAdsHandler(this@SplashActivity).addFullAdViewToRootLayoutLaunch(
                binding.compat,
                4, "Splash",
                false
            )
        }, 1500)
    }

    /**
     * Reverses delayedRunnable: hides layout1 and shows the content layout and view1.
     */
    private fun showContentLayout() {
        binding.layout1.visibility = View.GONE
        binding.layout.visibility = View.VISIBLE
        binding.view1.visibility = View.VISIBLE
    }

    override fun onBannerFailToLoad() {
        isBannerAdsFailToLoad = true
        Log.d("Meenu SplashActivity", "openDashboardThroughBannerFailed: \$isFullAdsLoaded")
        // First-run users stay on the splash so they can tick the privacy box. Returning users
        // (prefs present and isFirsttime false) leave at once. If prefs is null, neither branch
        // runs.
        if (prefs?.isFirsttime == true && isFullAdsLoaded) {
            showContentLayout()
        }
        if (prefs != null && prefs?.isFirsttime == false && isFullAdsLoaded) {
            openNextScreen()
        }
    }

    /**
     * Only R.id.button is handled. If the box is unchecked, a toast is shown. If it is checked but
     * isFirsttime is not true, nothing happens.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            if (view.id == R.id.button) {
                logGAEvents(this, "SPLASH_START")
                if (privacy_checkbox.isChecked) {
                    Log.d("SplashActivity", "onCreate A13 : >>> 11" + prefs?.isFirsttime)
                    if (prefs?.isFirsttime == true) {
                        // Both the boolean and the string flag become false, so the check in
                        // setUpAndScheduleWork will not set first-run again on the next launch.
                        prefs?.setFirstTime(false)
                        prefs?.setFirsttimeString("false");
                        openNextScreen()
                    }

                } else {
                    Toast
                        .makeText(this, "Please Agree with Terms & conditions.", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending runnables so they cannot touch views after the activity is destroyed.
        handler?.removeCallbacks(handlerRunnable)
        delayHandler?.removeCallbacks(delayedRunnable)
    }

    fun openNextScreen() {
        Log.d("SplashActivity", "onCreate A13 : >>> 22$launched")
        if (!launched) {
            launched = true

            // Not purchased and online leads to TransLaunchFullAdsActivity. Purchased or offline
            // leads to MainActivity.
            val dashintent =
                if (!Slave.hasPurchased(
                        this
                    ) && Utils.isNetworkConnected(
                        this
                    )
                ) TransLaunchFullAdsActivity::class.java else MainActivity::class.java
            // These extras come from the intent that started the splash. They are read here so
            // they can be passed on to the next screen.
            val click_type: String? = intent.getStringExtra("click_type")
            val click_value: String? = intent.getStringExtra("click_value")
            val key_user_id: String? = intent.getStringExtra("key_user_id")
            val click_value_feature_notification: Boolean =
                intent.getBooleanExtra("click_value_feature_notification", false)

            try {
                // Both click_type and click_value must be non-null to forward them. key_user_id
                // may be null.
                if (click_type != null
                    && click_value != null
                ) {

                    launchWithExtras(click_type, dashintent, click_value, key_user_id)

                    if (click_value_feature_notification) {

                        // Logs an event only when the feature-notification extra is true. Any
                        // other click_value logs nothing.
                        when (click_value) {
                            "DL_BMI" -> logGAEvents(this, "noti_bmi_click")
                            "DL_MEDICINE" -> logGAEvents(this, "noti_medicine_click")
                            "DL_REPORTS" -> logGAEvents(this, "noti_report_click")
                        }
                    }


                    println("SplashActivityV3.appLaunch" + click_type + " " + click_value + " " + dashintent + ", " + key_user_id)
                } else {
                    startActivity(
                        Intent(this, dashintent).putExtra(
                            "full_ads_type",
                            "Launch"
                        )
                    )
                }
            } catch (e: java.lang.Exception) {
                // If anything fails, the next screen still starts, with only the launch marker
                // extra.
                Log.d("SplashActivityV3", "appLaunch: Exception  " + e.message)
                startActivity(
                    Intent(this, dashintent).putExtra(
                        "full_ads_type",
                        "Launch"
                    )
                )
            }

            // Reached on every path inside the launched guard, so the splash is closed after the
            // next activity starts.
            finish()
        }
    }


    /**
     * Forwards the click extras along with the same "Launch" full_ads_type marker that the plain
     * path sets.
     */
    private fun launchWithExtras(
        click_type: String?,
        dashintent: Class<*>,
        click_value: String?,
        key_user_id: String?
    ) {
        startActivity(
            Intent(this, dashintent)
                .putExtra("click_type", click_type)
                .putExtra("click_value", click_value)
                .putExtra("key_user_id", key_user_id)
                .putExtra("full_ads_type", "Launch")
        )
    }


}
