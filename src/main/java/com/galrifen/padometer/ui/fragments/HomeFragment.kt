/*
 * Home screen fragment that lists notifications from a fragment-scoped NotificationViewModel and
 * reloads them when the activity-scoped ProfileViewModel reports a profile change. initViews sets
 * up the observers and the list, and setupListeners registers this fragment as the click listener
 * for every tappable view. onClick then works out which view was tapped by its id and either
 * navigates, opens a bottom sheet, switches the host activity's view pager or launches the
 * remove-ads prompt.
 */
package com.galrifen.padometer.ui.fragments

import adapters.NotificationAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrifen.padometer.R
import com.galrifen.padometer.databinding.FragmentHomeBinding
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.ui.dialogs.ProfileSettingsBottomSheet
import com.galrifen.padometer.ui.dialogs.RemindersBottomSheet
import com.galrifen.padometer.viewmodels.NotificationViewModel
import com.galrifen.padometer.viewmodels.ProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import engine.app.serviceprovider.Utils
import kotlinx.coroutines.launch
import listeners.FragmentCallback
import listeners.ViewClickListener

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate), ViewClickListener {

    /**
     * Created lazily and scoped to this fragment through ViewModelProvider(this), so each
     * HomeFragment instance gets its own NotificationViewModel.
     */
    private val homeViewModel: NotificationViewModel by lazy { (ViewModelProvider(this).get(NotificationViewModel::class.java)) }
    private var callback: FragmentCallback? = null

    override fun initViews() {

        // Observe the "comingFrom" value handed over through the current back stack entry
        val backStackEntry = findNavController().currentBackStackEntry
        val saveStateHandle = backStackEntry?.savedStateHandle

        val liveData = saveStateHandle?.getLiveData<Boolean>("comingFrom")
        liveData?.observe(viewLifecycleOwner) {}

        if (isSlaveEnabled()) {
            protectLockedTestBanner(binding.premiumAnimation)
        } else {
            hideLockedTestBanner(binding.premiumAnimation)
        }


        // Only true emissions trigger a reload; false is ignored. Because it is bound to
        // viewLifecycleOwner, the observer is removed when the view is destroyed.
        viewModel.profileChanged.observe(viewLifecycleOwner, Observer {
            if (it) {
                homeViewModel.loadNotifications()
            }
        })
        binding.notificationList.run {

            // This local var shadows the RecyclerView's own layoutManager property inside run,
            // which is why setLayoutManager is called explicitly.
            var layoutManager = LinearLayoutManager(appContext)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            setLayoutManager(layoutManager)

            // The click lambda ignores the item and removes by adapter position, so positions must
            // line up with the list indices in homeViewModel, which is also the source of the
            // submitted list below.
            val adapter = NotificationAdapter(mainActivity){ item, position ->
                homeViewModel.removeNotification(position)
            }

            setAdapter(adapter)
            // The coroutine is cancelled when the view is destroyed. loadNotifications runs once
            // per view creation, and repeatOnLifecycle then collects only while the view is at
            // least STARTED, restarting the collection each time it returns to that state.
            viewLifecycleOwner.lifecycleScope.launch {
                homeViewModel.loadNotifications()
                Log.d("HomeFragment", "Android 15 initViewsadadsadsdasdasa : ")

                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    homeViewModel.notifications.collect {
                        adapter.submitList(it)
                    }
                }
            }

        }

    }


    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; profileChanged
     * can therefore be set elsewhere and still trigger a reload here. The delegate resolves on
     * first access, so declaring it after initViews does not matter.
     */
    private val viewModel: ProfileViewModel by activityViewModels()

    /**
     * Every view here routes to onClick, so each one needs a matching branch there; a view without
     * a branch silently does nothing.
     */
    override fun setupListeners() {

        binding.profileImage.setOnClickListener(this)
        binding.cardReports.setOnClickListener(this)
        binding.cardBmi.setOnClickListener(this)
        binding.cardAppointments.setOnClickListener(this)
        binding.cardMedicines.setOnClickListener(this)
        binding.fabAddReminder.setOnClickListener(this)
        binding.textViewAll.setOnClickListener(this)
        binding.premiumAnimation.setOnClickListener(this)

    }


    override fun navigateBack() {
        // Exit handling on back is delegated to AHandler, which is given the activity and the root
        // view.
        AHandler.getInstance().v2ManageAppExit(mainActivity, binding.root)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves callback null when the host activity does not implement
        // FragmentCallback.
        callback = activity as? FragmentCallback
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the fragment does not keep a reference to the activity.
        callback = null
    }


    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            binding.cardReports.id -> {
                logGAEvents("HOME_VIEW_REPORTS")
                val bundle = bundleOf()

                findNavController().navigate(R.id.view_reports, bundle)

                openPage(
                    EngineAnalyticsConstant.HOME_PAGE,
                    EngineAnalyticsConstant.HOME_REMINDER_CLICK
                )
            }

            binding.cardAppointments.id -> {
                logGAEvents("HOME_APPOINTMENTS")
                val bundle = bundleOf()
                findNavController().navigate(R.id.appointments, bundle)
                openPage(
                    EngineAnalyticsConstant.HOME_PAGE,
                    EngineAnalyticsConstant.HOME_ADD_APPOINT
                )
            }

            binding.cardBmi.id -> {
                logGAEvents("HOME_BMI")
                val bundle = bundleOf()

                findNavController().navigate(R.id.bmi, bundle)
                openPage(
                    EngineAnalyticsConstant.HOME_PAGE,
                    EngineAnalyticsConstant.HOME_CHECK_BMI
                )
            }

            binding.cardMedicines.id -> {
                logGAEvents("HOME_MEDICINES")
                val bundle = bundleOf()

                findNavController().navigate(R.id.medicines, bundle)
                openPage(
                    EngineAnalyticsConstant.HOME_PAGE,
                    EngineAnalyticsConstant.HOME_MEDICINE
                )
            }

            binding.fabAddReminder.id -> {
                logGAEvents("HOME_FAB_ADD_REMINDER")
                // The sheet is shown on childFragmentManager, and its lambda navigates to the
                // reminder editor only when the sheet invokes it.
                RemindersBottomSheet {
                    findNavController().navigate(R.id.to_editReminder)
                }.show(childFragmentManager, "reminderBottomSheet")
            }

            binding.textViewAll.id -> {

                // A hard cast, which throws if the host activity is not MainActivity. The pager's
                // current item and pendingPageIndex are both set to page 1.
                val mainActivity = mainActivity as MainActivity
                mainActivity.binding.viewpager.currentItem = 1
                mainActivity.pendingPageIndex = 1
                mainActivity.openPage(
                    EngineAnalyticsConstant.HOME_PAGE,
                    EngineAnalyticsConstant.HOME_VIEW
                )

            }

            binding.premiumAnimation.id -> {
                // Offline taps only show a toast: no analytics event is logged and no prompt is
                // opened.
                if (Utils.isNetworkConnected(appContext)) {
                    logGAEvents("HOME_PREMIUM_CLICK")
                    val pageId = EngineAnalyticsConstant.HOME_PAGE
                    val hostActivity = activity as MainActivity
                    hostActivity.startActivity(
                        AHandler.getInstance().getShowRemoveAdsPrompt(
                            hostActivity,
                            "false",
                            pageId
                        )
                    )
                } else {
                    Toast.makeText(
                        appContext,
                        getString(R.string.no_internet_connection),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            binding.profileImage.id -> {
                logGAEvents("HOME_PROFILE")
                // The first callback saves the key through preferenceManager on the fragment's
                // lifecycleScope, not the view's. The second converts the returned string to a Uri
                // and shows it in the profile image.
                val profileSettingsBottomSheet = ProfileSettingsBottomSheet(
                    mainActivity,
                    { key -> lifecycleScope.launch { preferenceManager.saveProfileData(key) } },
                    { imageUri -> binding.profileImage.setImageURI(imageUri.toUri()) }
                )

                profileSettingsBottomSheet.show(childFragmentManager, "profileSettingsBottomSheet")
            }
        }
    }
}
