package com.galrifen.padometer.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import callbacks.NavigationCallback
import callbacks.PagerCallback
import com.galrifen.padometer.R
import com.galrifen.padometer.databinding.ActivityMainBinding
import com.galrifen.padometer.ui.fragments.DashboardFragment
import com.galrifen.padometer.ui.fragments.NotificationFragment
import com.galrifen.padometer.ui.fragments.SettingsFragment
import dagger.hilt.android.AndroidEntryPoint
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.inapp.InAppUpdateManager
import engine.app.listener.InAppUpdateListener
import extensions.hide
import adapters.ViewPagerAdapter

@AndroidEntryPoint
class MainActivity : BindingActivity<ActivityMainBinding>(ActivityMainBinding::inflate, 0), NavigationCallback, PagerCallback,
    InAppUpdateListener {
    private lateinit var viewpagerAdapter: ViewPagerAdapter
    private var inAppUpdateManager: InAppUpdateManager? = null
    /**
     * Page to open on the next setPageSelection(true) call. It is set by the DL_TIMER extra and Home's "View all"
     * and goes back to DEFAULT_PAGE_INDEX once used.
     */
    var pendingPageIndex: Int = DEFAULT_PAGE_INDEX
    /**
     * The result is ignored. The launcher is registered in a property initializer so it exists
     * before the activity is started, as registerForActivityResult requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
    }

    companion object {
        private const val DEFAULT_PAGE_INDEX = 0
    }
    override fun setupViews() {
        // Reuse any existing manager so a repeated setup does not start a second update check with
        // a new instance.
        if (inAppUpdateManager == null) {
            inAppUpdateManager = InAppUpdateManager(this)
        }
        inAppUpdateManager?.checkForAppUpdate(this)
        val fragments = listOf(
            DashboardFragment(),
            NotificationFragment(),
            SettingsFragment(),
        )
        viewpagerAdapter = ViewPagerAdapter(fragments, supportFragmentManager, lifecycle)
        binding.viewpager.adapter = viewpagerAdapter
        // Item-to-page indexes must match the order of the fragments list. Passing false jumps
        // straight to the page with no scroll animation.
        binding.bottomNavigationView.setOnItemSelectedListener { menu ->
            when (menu.itemId) {
                R.id.item_dashboard -> binding.viewpager.setCurrentItem(0, false)
                R.id.item_notification -> binding.viewpager.setCurrentItem(1, false)
                R.id.item_setting -> binding.viewpager.setCurrentItem(2, false)
            }
            true
        }

        // A missing or unknown value leaves the pager on page 0.
        val value = intent.getStringExtra("click_value")
        when (value) {
            "DL_SETTINGS" -> binding.viewpager.setCurrentItem(2)
            "DL_TIMER" -> {
                binding.viewpager.setCurrentItem(1)
                // The timer page is also remembered here, so the first setPageSelection(true)
                // returns to it instead of the dashboard.
                pendingPageIndex = 1
            }
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        loadBannerAd(
            binding.adBanner,
            EngineAnalyticsConstant.GA_MAIN_ACTIVITY
        )


        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the bottom bar in step with swipes. The menu must have an item at every
                // pager position, or getItem throws.
                binding.bottomNavigationView.menu.getItem(position).isChecked = true
            }
        })
    }

    override fun setupListeners() {
    }

    override fun onClick(view: View?) {
    }

    fun getFragmentAt(position: Int): Fragment? {
        // Fails fast if the pager adapter has not been set up yet
        viewpagerAdapter
        // "f" plus the item id is the tag ViewPager2 gives its fragments. Returns null if that
        // page has not been created yet.
        return supportFragmentManager.findFragmentByTag("f$position")
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        // For request 530, any result other than RESULT_OK stops listening for install state and
        // takes the no-update path.
        if (requestCode == 530) {
            if (resultCode != RESULT_OK) {
                inAppUpdateManager?.unregisterInstallStateUpdListener()
                onUpdateNotAvailable()
                println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_CANCELED $resultCode")
            } else {
                println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_OK $resultCode")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onUpdateAvailable() {
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the update state each time the activity comes back, including after returning
        // from the update flow.
        inAppUpdateManager?.checkNewAppVersionState()
    }

    override fun onUpdateNotAvailable() {
        AHandler.getInstance().v2CallonAppLaunch(
            this, EngineAnalyticsConstant.GA_MAIN_ACTIVITY
        )
    }
    fun hideBottomNavigation() {
        binding.bottomNavigationView.hide()
    }

    fun setPageSelection(isDashboard: Boolean) {
        if (isDashboard) {
            // Example: after DL_TIMER, the first call shows page 1 and later calls show page 0.
            binding.viewpager.setCurrentItem(pendingPageIndex)
            pendingPageIndex = DEFAULT_PAGE_INDEX
        } else {
            binding.viewpager.setCurrentItem(DEFAULT_PAGE_INDEX)
        }
    }

    override fun navigateToPage(pageId: String, eventId: String) {
        showFullAd(this, pageId)
    }

    override fun openPage(pageId: String, eventId: String) = navigateToPage(pageId, eventId)

    override fun resetNavigation(isDashboard: Boolean) = setPageSelection(isDashboard)

    fun setSwipeEnabled(isEnabled: Boolean) {
        // Blocks only swiping. Programmatic setCurrentItem from the bottom bar still changes
        // pages.
        binding.viewpager.setUserInputEnabled(isEnabled)
    }

    /** The settings page, as the step counter's pages (MainFragment, HistoryFragment) open it. */
    fun openSettings() {
        binding.viewpager.setCurrentItem(2, false)
    }

    fun onSettingsClicked() = openSettings()

}
