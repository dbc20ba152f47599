package com.galrifen.padometer.ui.fragments

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.viewmodels.NotificationViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentNotificationBinding
import kotlinx.coroutines.launch
import adapters.NotificationAdapter

/**
 * Fragment that displays a list of notifications for the user.
 */
@AndroidEntryPoint
class NotificationFragment : Hilt_NotificationFragment<FragmentNotificationBinding>(
    FragmentNotificationBinding::inflate
) {
    /**
     * ViewModel for managing notification data, created on first use.
     */
    private val viewModel: NotificationViewModel by lazy {
        // Scoped to the activity, so this instance and its loaded notifications outlive the
        // fragment's view. requireActivity throws if this is first read before the fragment is
        // attached.
        ViewModelProvider(requireActivity())[NotificationViewModel::class.java]
    }

    /**
     * Initializes the UI components and observes notification data.
     * 
     * This method:
     * - Sets up the RecyclerView with a vertical LinearLayoutManager
     * - Initializes the NotificationAdapter
     * - Observes notification data changes
     */
    override fun updateUi() {
        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

            val adapter = NotificationAdapter(mActivity) { }
            recyclerView.adapter = adapter

            // Collect notifications and submit to adapter
            lifecycleScope.launch {
                // The pager keeps an unselected tab STARTED, so the tab loads each time it is resumed:
                // the screens that add reminders write through database instances of their own.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.loadNotifications()

                    viewModel.notifications.collect { notifications ->
                        adapter.submitList(notifications)
                    }

                }
            }
        }
    }

    /**
     * Uses the same guarded path as the toolbar button.
     */
    override fun navigateBack() {
        navigateUpSafely()
    }

    /**
     * Sets up click listeners for the fragment's UI components.
     * 
     * This method handles:
     * - Navigation back to previous screen
     */
    override fun setupListeners() {
        binding.apply {
            // Handle back navigation
            toolbar.setNavigationOnClickListener {
                navigateUpSafely()
            }

        }
    }

    /**
     * Handles navigation back to the previous screen with fallback.
     * 
     * This method:
     * - First attempts to navigate back using NavController
     * - If that fails, lets MainActivity reset its navigation
     */
    fun navigateUpSafely() {
        try {
            // findNavController throws IllegalStateException when no NavController is found, which
            // sends control to the fallback. The cast there requires the host to be MainActivity.
            findNavController().navigateUp()
        } catch (e: Exception) {
            // If navigation fails, fall back to the activity
            (activity as MainActivity).resetNavigation(false)
            e.printStackTrace()
        }
    }

    /**
     * Placeholder for click event handling.
     * This fragment doesn't have any specific click events to handle
     * beyond the setup in setupListeners.
     */
    override fun onClick(view: View?) {

    }


}
