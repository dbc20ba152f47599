/*
 * Drives a settings screen: setupListeners routes each row's click to this fragment's onClick,
 * which branches on the clicked view's id. Those branches open the profile, language or remove-ads
 * screens, share, send feedback, show the about and rating dialogs, and log analytics for each.
 * initViews subscribes to the activity-scoped ProfileViewModel and caches the latest non-null user
 * in the user field. The profile branch later reads that field to choose between profile setup and
 * editing. The back arrow hands control to MainActivity instead of popping the fragment.
 */
package com.galrifen.padometer.ui.fragments

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.application.appsrc.activity.LanguageActivity
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.User
import com.galrifen.padometer.databinding.FragmentSettingsBinding
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.ui.activities.PreProfileActivity
import com.galrifen.padometer.ui.activities.ProfileActivity
import com.galrifen.padometer.viewmodels.ProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import engine.app.adshandler.AHandler
import engine.app.adshandler.PromptHander
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import engine.app.openads.AppOpenAdsHandler
import engine.app.serviceprovider.Utils
import kotlinx.coroutines.launch
import utils.hide
import utils.show

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment<FragmentSettingsBinding>(FragmentSettingsBinding::inflate){
    /**
     * Stays null until the observer delivers a user; a profile click before then sends null
     * userType and userId onward, since null never equals "Guest112".
     */
    private var user: User? = null
    /**
     * activityViewModels shares one ProfileViewModel instance with the host activity and its other
     * fragments, so a user change made elsewhere reaches this screen.
     */
    private val viewModel: ProfileViewModel by activityViewModels()
    override fun setupListeners() {
        binding.apply {
            toolbar.setNavigationOnClickListener{
                navigateBack()
            }
            profileLayout.setOnClickListener(this@SettingsFragment)
            shareBtn.setOnClickListener(this@SettingsFragment)
            feedBackBtn.setOnClickListener(this@SettingsFragment)
            moreAppsBtn.setOnClickListener(this@SettingsFragment)
            aboutUsBtn.setOnClickListener(this@SettingsFragment)
            ratingBtn.setOnClickListener(this@SettingsFragment)
            languageBtn.setOnClickListener(this@SettingsFragment)
            shareBtn.setOnClickListener(this@SettingsFragment)
            removeAdsTv.setOnClickListener(this@SettingsFragment)
        }
    }

    /**
     * Casting activity requires this fragment to be hosted by MainActivity; any other host throws
     * ClassCastException.
     */
    override fun navigateBack() {
        (activity as MainActivity).setPageSelection(true)
    }
    override fun initViews() {
        lifecycleScope.launch {
            // Observing with viewLifecycleOwner detaches the observer when the view is destroyed;
            // null emissions are skipped, so the previously cached user is kept.
            viewModel.userLiveData.observe(viewLifecycleOwner, LiveDataObserver({ it?.let { user ->
                this@SettingsFragment.user = user
            }},false))

        }

        // Visibility is decided once here, so a later change in isSlaveEnabled is not reflected
        // until initViews runs again.
        if (isSlaveEnabled()) {
            binding.removeAdsTv.show()
        } else {
            binding.removeAdsTv.hide()
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {

            binding.profileLayout.id->{
                // The openPage analytics call runs after either branch, guest or not.
                lifecycleScope.launch {
                    // Guest users are sent to profile setup instead of profile editing
                    if (user?.userId == "Guest112") {
                        val intent=Intent(context,PreProfileActivity::class.java)
                        intent.putExtra("key_is_from_home",true)
                        startActivity(intent)
                    } else {
                        // The cached user's type and id travel with operation "UPDATE"; either
                        // extra is null if no user has arrived yet.
                        val intent = Intent(appContext, ProfileActivity::class.java)
                        intent.putExtra("userType", user?.userType)
                        intent.putExtra("operation", "UPDATE")
                        intent.putExtra("intentUserId", user?.userId)
                        startActivity(intent)
                    }
                    openPage(
                        EngineAnalyticsConstant.SETTINGS_PAGE,
                        EngineAnalyticsConstant.SETTINGS_MY_PROFILE
                    )
                }
            }

            binding.shareBtn.id -> {
                logGAEvents(this, "SETTINGS_SHARE")
                Utils().shareUrl(appContext)
            }

            binding.feedBackBtn.id -> {
                // Clears the shared AppOpenAdsHandler.fromActivity flag before handing off to
                // another app; the more-apps branch does the same, while share, about and rating
                // leave it unchanged.
                AppOpenAdsHandler.fromActivity = false
                logGAEvents(this, "SETTINGS_FEEDBACK")
                Utils().sendFeedback(appContext)
            }

            binding.moreAppsBtn.id -> {
                AppOpenAdsHandler.fromActivity = false
                logGAEvents(this, "SETTINGS_MORE_APPS")
                Utils().moreApps(appContext)
            }

            binding.aboutUsBtn.id -> {
                logGAEvents(this, "SETTINGS_ABOUT_US")
                AHandler.getInstance().showAboutUs(mainActivity)
            }

            binding.ratingBtn.id -> {
                logGAEvents(this, "SETTINGS_RATE_US")
                PromptHander().rateUsDialog(true, mainActivity)
            }

            binding.languageBtn.id -> {
                logGAEvents(this, "SETTINGS_LANGUAGE_CLICK")
                startActivity(Intent(appContext, LanguageActivity::class.java))
                // One click logs two openPage events, first with ADS_DEFAULT_ID, then with
                // SETTINGS_LANG.
                openPage(
                    EngineAnalyticsConstant.SETTINGS_PAGE,
                    EngineAnalyticsConstant.ADS_DEFAULT_ID
                )
                openPage(
                    EngineAnalyticsConstant.SETTINGS_PAGE,
                    EngineAnalyticsConstant.SETTINGS_LANG
                )
            }

            binding.removeAdsTv.id -> {
                // The connectivity check comes first, so offline no analytics event is logged and
                // only a short toast appears.
                if (Utils.isNetworkConnected(appContext)) {
                    logGAEvents(this, "SETTINGS_PREMIUM_CLICK")
                    val hostActivity = activity as MainActivity
                    // The prompt Intent is built for and launched from the host activity rather
                    // than the fragment, with "false" and "Settings" passed as strings.
                    val call = AHandler.getInstance().getShowRemoveAdsPrompt(
                        hostActivity,
                        "false",
                        "Settings"
                    )
                    hostActivity.startActivity(call)
                } else {
                    Toast.makeText(
                        appContext, getString(
                            R.string.no_connection
                        ), Toast.LENGTH_SHORT
                    ).show()
                }

            }

        }

    }

}
