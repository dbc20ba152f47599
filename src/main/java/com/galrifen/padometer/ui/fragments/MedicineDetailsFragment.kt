/*
 * Shows one medicine reminder, chosen by the reminderId navigation argument, and fills its name,
 * type, time and recurrence from two flows that are collected while the view is started. The
 * latest reminder and the first notification record received are cached in fields. Delete uses the
 * cached notification to remove its task as well. Edit opens the task screen in update mode for
 * the same id, and delete asks for confirmation before removing data and leaving.
 */
package com.galrifen.padometer.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.MedicineReminder
import com.galrifen.padometer.data.room.entity.NotificationData
import com.galrifen.padometer.databinding.FragmentMedicineDetailsBinding
import com.galrifen.padometer.ui.dialogs.DeleteItemDialog
import com.galrifen.padometer.viewmodels.NotificationViewModel
import com.galrifen.padometer.viewmodels.MedicineViewModel
import com.galrifen.padometer.viewmodels.deleteTask
import dagger.hilt.android.AndroidEntryPoint
import engine.app.analytics.EngineAnalyticsConstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MedicineDetailsFragment : HiltBaseFragment<FragmentMedicineDetailsBinding>(FragmentMedicineDetailsBinding::inflate) {

    private val args: MedicineDetailsFragmentArgs by navArgs()
    private val sharedViewModel: MedicineViewModel by activityViewModels()
    /**
     * Scoped to the activity, like sharedViewModel, so both outlive this fragment's view.
     */
    private val notificationViewModel: NotificationViewModel by lazy {
        ViewModelProvider(requireActivity())[NotificationViewModel::class.java]
    }

    /**
     * Set on every non-null emission from reminderFlow, so it holds the newest reminder shown.
     */
    var reminder: MedicineReminder? = null
    /**
     * Holds only the first non-null notification received; later emissions change the label but
     * not this field.
     */
    var notificationData: NotificationData? = null

    override fun updateUi() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so the stored user name is
            // read again each time the screen becomes visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Fall back to the guest user when no user name is stored
                val userName = preferenceManager.getUserName().first() ?: "Guest112"
               // A null emission leaves the fields and previously shown text unchanged.
               sharedViewModel.reminderFlow(args.reminderId, userName)
                    .collect() { reminder ->
                        if (reminder != null) {
                        this@MedicineDetailsFragment.reminder = reminder
                        binding.apply {
                            meditationName.text = reminder.name
                            meditationTiming.text = reminder.medicineType
                            meditationTime.text = reminder.times.formatTime()
                        }
                    }
                    }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // If notificationFlow returns null, nothing is collected and the recurrence label
                // keeps its layout value.
                notificationViewModel.notificationFlow(args.reminderId)?.collect { notification ->
                    if (notification != null) {
                        binding.recurrenceValue.text = notification.frequency
                        // Assigns only while the field is still null, e.g. a first emission is
                        // stored and a second one is ignored here.
                        notificationData ?: run {
                            notificationData = notification
                        }

                    } else {
                        // Clears the label when the notification for this id is missing.
                        binding.recurrenceValue.text = ""
                    }
                }
            }
        }
    }

    override fun navigateBack() {
        // Opened from a notification, the screen pops the back stack instead of navigating up.
        if (args.source == "FROM_NOTI") {
            findNavController().previousBackStackEntry?.savedStateHandle?.keys()
            findNavController().popBackStack()
        } else {
            findNavController().navigateUp()
        }
    }


    override fun setupListeners() {
        binding.editButton.setOnClickListener(this)
        binding.deleteButton.setOnClickListener(this)
        binding.toolbar.setNavigationOnClickListener { navigateBack() }
    }

    override fun onClick(v: View?) {
        if (v?.id == binding.editButton.id) {
            // Handle edit button click
            val reminderId = args.reminderId
            // Navigate to edit screen
                findNavController().navigate(
                    R.id.action_medicineDetailsFragment_to_taskFragment2,
                    Bundle().apply {
                        // These keys and the UPDATE operation are what the task screen receives
                        // for editing this reminder.
                        putLong("reminderId", reminderId)
                        putString("operation", "UPDATE")
                    }
                )
            openPage(EngineAnalyticsConstant.ADS_DEFAULT_ID, "default")
        }

        if (v?.id == binding.deleteButton.id) {
            // Delete reminder logic
            val title = getString(R.string.delete_reminder)
            val message = getString(R.string.are_you_sure_you_want_to_delete_this_reminder)
            val positiveButtonText = getString(R.string.delete)
            val negativeButtonText = getString(R.string.cancel)
            // The explicit Unit makes the lambda's type () -> Unit for the dialog's listener.
            val actionListener = {
                sharedViewModel.deleteReminder(args.reminderId)
                notificationData?.let { notificationViewModel.viewModelScope.launch(Dispatchers.IO) { deleteTask(notificationViewModel, it) } }
                findNavController().navigateUp()
                Unit
            }
            val dialog = DeleteItemDialog()
            dialog.actionListener = actionListener
            dialog.titleText = title
            dialog.messageText = message
            dialog.positiveText = positiveButtonText
            dialog.negativeText = negativeButtonText
            // Shown with childFragmentManager, so the dialog belongs to this fragment.
            dialog.show(childFragmentManager, "deleteDialog")
        }
    }
}
