/*
 * Shows one appointment's description with clickable web links and offers edit and delete actions.
 * updateUi starts two collectors tied to the view lifecycle that fill the appointment and
 * notification properties. The delete dialog's callback later reads both, so it relies on those
 * flows having emitted. Edit opens the add screen with an UPDATE operation, and the way back
 * depends on whether the screen was opened with the FROM_NOTI operation.
 */
package com.galrifen.padometer.ui.fragments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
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
import com.galrifen.padometer.data.room.entity.AppointmentData
import com.galrifen.padometer.data.room.entity.NotificationData
import com.galrifen.padometer.databinding.FragmentAppointementDetailsBinding
import com.galrifen.padometer.ui.dialogs.DeleteItemDialog
import com.galrifen.padometer.viewmodels.AddAppointmentsViewModel
import com.galrifen.padometer.viewmodels.NotificationViewModel
import com.galrifen.padometer.viewmodels.deleteTask
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AppointmentDetailsFragment :
    Hilt_AppointmentDetailsFragment<FragmentAppointementDetailsBinding>(AppointmentDetailsInflater) {

    /**
     * Scoped to the host activity, so its state outlives this fragment's view and is shared with
     * other fragments that obtain it the same way.
     */
    private val viewModel: AddAppointmentsViewModel by activityViewModels()
    /**
     * Created lazily on first use and scoped to this fragment, unlike viewModel.
     */
    private val dataViewModel: NotificationViewModel by lazy {
        ViewModelProvider(this)[NotificationViewModel::class.java]
    }

    val args: AppointmentDetailsArgs by navArgs()
    /**
     * Filled by the appointment collector in updateUi and read by the delete callback, so delete
     * works only after the first non-null emission.
     */
    lateinit var appointment: AppointmentData
    /**
     * Set only when the notification flow emits non-null; delete removes this reminder row too.
     */
    lateinit var notification: NotificationData

    override fun updateUi() {
        // The link movement method and the WEB_URLS mask make URLs in the description tappable
        // while the text stays selectable.
        binding.tvDescription.movementMethod = LinkMovementMethod.getInstance()
        binding.tvDescription.setTextIsSelectable(true)
        binding.tvDescription.autoLinkMask = Linkify.WEB_URLS

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts with a fresh
            // observeAppointment call when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The user name is read once per restart through first(); if that value is null,
                // the literal Guest112 is used instead.
                viewModel.observeAppointment(
                    args.appointmentId,
                    preferenceManager.userName.first() ?: "Guest112"
                ).collect {
                    // Null emissions are ignored, so the previous appointment and text stay shown.
                    it?.let {
                        this@AppointmentDetailsFragment.appointment = it
                        binding.tvDescription.text = it.description
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // If notificationFlow returns null, nothing is collected and notification stays
                // unset.
                dataViewModel.notificationFlow(args.appointmentId)?.collect {
                    it?.let {
                        this@AppointmentDetailsFragment.notification = it
                    }
                }
            }
        }
    }

    override fun navigateBack() {
        // A screen opened with operation FROM_NOTI pops the back stack; any other operation uses
        // navigateUp.
        if (args.operation == "FROM_NOTI") {
            findNavController().previousBackStackEntry?.savedStateHandle?.keys()
            findNavController().popBackStack()
        }else{
            findNavController().navigateUp()
        }
    }

    override fun onClick(view: View?) {
        view?.let { it ->
            when (it.id) {
                binding.fabEdit.id -> {
                    val appointmentId = args.appointmentId
                    // The add screen receives the same id with operation UPDATE, under the literal
                    // keys appointmentId and operation.
                    val bundle = Bundle().apply {
                        putLong("appointmentId", appointmentId)
                        putString("operation", "UPDATE")
                    }

                    findNavController()
                        .navigate(R.id.action_appointmentsDetailsFragment_to_addAppointmentFragment, bundle)
                }
                binding.tvDelete.id -> {
                    val title = getString(R.string.delete_appointments)
                    val message = getString(R.string.delete_appointments_message)
                    val pos = getString(R.string.delete)
                    val neg = getString(R.string.cancle)

                    DeleteItemDialog()
                        .apply {
                            // On confirm, the appointment is deleted and the reminder row is
                            // deleted on the IO dispatcher in viewModel's scope, so that work is
                            // not tied to this fragment; the screen navigates back without waiting
                            // for either.
                            actionListener = {
                                viewModel.delete(appointment)
                                viewModel.viewModelScope.launch(Dispatchers.IO) { deleteTask(dataViewModel, notification) }
                                navigateBack()
                            }
                            titleText = title
                            messageText = message
                            positiveText = pos
                            negativeText = neg
                        }.show(childFragmentManager, "deleteDialog")
                }
            }
        }
    }

    override fun setupListeners() {
        // Both views route into onClick, which picks the action by view id.
        binding.fabEdit.setOnClickListener(this)
        binding.tvDelete.setOnClickListener(this)
        binding.toolbar.setNavigationOnClickListener {
            navigateBack()
        }
    }
}
