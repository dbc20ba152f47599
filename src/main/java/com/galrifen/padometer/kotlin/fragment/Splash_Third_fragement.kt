package com.galrifen.padometer.kotlin.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.calldorado.Calldorado
import com.galrifen.padometer.R
import com.galrifen.padometer.engine.AppMapperConstant
import com.galrifen.padometer.engine.TransLaunchFullAdsActivity
import engine.app.fcm.GCMPreferences
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils
import java.util.HashMap

/**
 * Third fragment of the splash screen
 * Showing the splash animation with the start button for moving forward in the application
 * */
class Splash_Third_fragement : Fragment() {

    private var gcmPreferences: GCMPreferences? = null
    private var animation: Animation? = null
    lateinit var layoutStart: RelativeLayout
    private var imageView: ImageView? = null
    private var appLaunched = false
    private var handler: Handler? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.splash_third_frament, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("#splash_calling", "from third frag")
        // Reset whenever the view is created; launchAppOnce uses this flag so the timer and the
        // start button together launch only once.
        appLaunched = false

        // Initialize the preferences if not already
        if (gcmPreferences == null) {
            gcmPreferences = GCMPreferences(activity)
        }

        // Initialize the image view for splash logo
        imageView = view.findViewById(R.id.imageView)

        // Turn on the Calldorado option when the engine's check allows it
        if (Slave.isCalldoradoEnabled(requireContext())) {
            Calldorado.o(requireContext(), true)
        }

        // Configure and load the splash animation
        animation = AnimationUtils.loadAnimation(activity, R.anim.fade_zoom_animation)

        // Get and assign the start button layout
        layoutStart = view.findViewById(R.id.txt_start)

        // Add LoadListener to assure it is only made visible when the animation has ended
        animation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // If first time user or consents havent been accepted, show start button
                if (gcmPreferences!!.isFirstTime() || !areConditionsAccepted()) {
                    layoutStart.visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // Set the on click listener to the start button
        layoutStart.setOnClickListener { v -> onStartButtonClick(v) }

        // If not first time user and consents already accepted show splash screen for some time
        if (gcmPreferences!!.isFirstTime() || !areConditionsAccepted()) {
            imageView!!.animation = animation
        } else {
            // Show the second splash image animated and continue automatically after a delay
            imageView!!.visibility = View.GONE
            val splashGif = view.findViewById<ImageView>(R.id.imgv_splash)
            splashGif.visibility = View.VISIBLE
            splashGif.animation = animation

            // Make sure the activity is not clickable while waiting for delay runnable
            layoutStart.visibility = View.GONE

            // Launch the main activity after delay
            handler = Handler()
            // After 6000 ms the runnable calls onDelayElapsed, and through it launchAppOnce.
            handler!!.postDelayed(delayedLaunchTask, 6000)
        }
        val llAdNative1 = view.findViewById<LinearLayout>(R.id.ll_AdsHolder)
        // The third argument is true exactly when the start button path is taken.
        Utils().loadNativeAd(
            activity, llAdNative1,
            gcmPreferences!!.isFirstTime() || !areConditionsAccepted()
        )
    }

    /**
     * At runnable after a delay following launch the main activity
     * */
    private val delayedLaunchTask = Runnable { onDelayElapsed() }

    override fun onDestroyView() {
        // A launch still pending when the screen goes away is dropped with it.
        handler?.removeCallbacks(delayedLaunchTask)
        super.onDestroyView()
    }

    private fun onDelayElapsed() {
        launchAppOnce()
    }

    /**
     * Accept the calldorado conditions from user when the takes action
     */
    private fun acceptCalldoradoConditions() {
        // Both conditions are set together because areConditionsAccepted returns true only when
        // both are true.
        val hashMap: MutableMap<Calldorado.Condition, Boolean> = HashMap()
        hashMap[Calldorado.Condition.EULA] = true
        hashMap[Calldorado.Condition.PRIVACY_POLICY] = true
        Calldorado.a(requireContext(), hashMap)
    }

    /**
     * Start activity with or without click type
     * @param activityClass - The next activity to start
     * */
    private fun launchActivity(activityClass: Class<*>) {
        // When the fragment is detached, activity is null and neither branch starts anything.
        val intent = activity?.intent
        val clickType = intent?.getStringExtra("click_type")
        val clickValue = intent?.getStringExtra("click_value")
        Log.d(
            "HomePageActivity",
            "Test onCreate111...$clickType  $clickValue"
        )
        // Both extras must be present to forward the click; if only one is present, the plain
        // launch is used.
        if (clickType != null && clickValue != null) {
            startActivityWithClick(activityClass, clickType, clickValue)
        } else if (activity != null) {
            val intentProcess = Intent(
                activity,
                activityClass
            )
            intentProcess.putExtra(
                AppMapperConstant.getInstance().fullAdsType,
                AppMapperConstant.getInstance().launchType
            )
            startActivity(intentProcess)
            activity?.finish()
        }
    }

    /**
     * Start the activity with click type and click value to process launch from push notification
     * @param activityClass - The activity class to start
     * @param clickType - The type of click received (Inner click, etc)
     * @param clickValue - The value associated to the click
     * */
    private fun startActivityWithClick(activityClass: Class<*>, clickType: String, clickValue: String) {
        val intentProcess = Intent(activity, activityClass)
        intentProcess.putExtra(
            AppMapperConstant.getInstance().fullAdsType,
            AppMapperConstant.getInstance().launchType
        )
        intentProcess.putExtra("from_splash", true)
        intentProcess.putExtra("click_type", clickType)
        intentProcess.putExtra("click_value", clickValue)
        startActivity(intentProcess)
    }

    /**
     * Check left conditions of calldorado SDK to get permissions from them
     * @return true if calldorado consents are accepted, false otherwise
     * */
    private fun areConditionsAccepted(): Boolean {
        val getSet: MutableMap<Calldorado.Condition, Boolean> =
            Calldorado.e(requireContext())
        // Both keys must be in the returned map; a missing key makes !! throw
        // NullPointerException.
        val eula = getSet[Calldorado.Condition.EULA]!!
        val privacyPolicy = getSet[Calldorado.Condition.PRIVACY_POLICY]!!
        println("SplashActivity.getCallDoRadoConditions " + (eula && privacyPolicy))
        return eula && privacyPolicy
    }

    /**
     * Starts the activity to the full ads activity if the application has not been launched for now
     * */
    private fun launchAppOnce() {
        println("1241 app launch logs $appLaunched")
        if (!appLaunched) {

            // Make sure execution is one and only. To avoid multiple calls from user or from delay timer
            appLaunched = true

            // To not go back to this activity i.e. pressing back from full ads
            launchActivity(TransLaunchFullAdsActivity::class.java)
            // This also runs after the plain branch has already called finish, and it is the only
            // finish on the click-forwarding branch.
            activity?.finish()
        }
    }

    /**
     * Called when the user taps the start button
     * @param v - The view that got clicked
     * */
    private fun onStartButtonClick(v: View) {
        // Only the launch is guarded by appLaunched. Repeated taps still accept the conditions and
        // clear the first-time flag every time.
        launchAppOnce()
        acceptCalldoradoConditions()
        gcmPreferences!!.setFirstTime(false)
    }

}
