/*
 * Shows the details of one appointment, chosen by the id in the navigation arguments, and offers
 * two ways onward. updateUi observes that appointment through the activity-scoped view model and
 * copies each non-null emission into the bound views. setupListeners routes both buttons into
 * onClick, which dispatches by view id to either the appointment screen or a fresh add-appointment
 * wizard.
 */
package com.galrifen.padometer.ui.fragments

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galrifen.padometer.databinding.FragmentSuccessAppointmentBinding
import com.galrifen.padometer.viewmodels.AddAppointmentsViewModel
import dagger.hilt.android.AndroidEntryPoint
import engine.app.analytics.EngineAnalyticsConstant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SuccessAppointmentFragment :
    Hilt_SuccessAppointmentFragment<FragmentSuccessAppointmentBinding>(FragmentSuccessAppointmentBinding::inflate) {

    private val navArgs by navArgs<SuccessAppointmentFragmentArgs>()
    /**
     * Scoped to the activity, so this fragment shares the view model instance with the activity's
     * other fragments.
     */
    private val viewModel by activityViewModels<AddAppointmentsViewModel>()

    override fun updateUi() {
        // first() reads the user name once, so a later name change does not restart the
        // observation; collection runs until the lifecycle scope is cancelled.
        lifecycleScope.launch {
            // Without a stored user name the guest user is used
            viewModel.observeAppointment(
                navArgs.appointmentId, preferenceManager.userName.first() ?: "Guest112"
            ).collect { appointmentWithDoctor ->
                appointmentWithDoctor?.apply {
                    binding.apply {
                        tvDoctorName.text = doctorName
                        // The designation view shows the appointment reason, and the phone view
                        // below shows the appointment type.
                        tvDoctorDesignation.text = appointmentReason
                        tvClinicName.text = hospitalName
                        tvPhoneNo.text = appointmentType
                        tvTimeSlot.text = slot
                    }
                }
            }
        }
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            binding.button1.id -> {
                val directions =
                    SuccessAppointmentFragmentDirections.actionSuccessAppointmentFragmentToAppointFragment()
                findNavController().navigate(directions)
            }

            binding.button2.id -> {
                val direction =
                    SuccessAppointmentFragmentDirections.actionSuccessAppointFragmentToAddAppointmentFragmentWizard(
                        -1
                    )
                findNavController().navigate(direction)
                // Only this button calls openPage, after the navigation request.
                openPage(EngineAnalyticsConstant.APPOINT_SUCCESS_PAGE, "default")
            }
        }
    }

    override fun setupListeners() {
        // Both buttons share onClick, so their ids must stay distinct for the when branches to
        // tell them apart.
        binding.button1.setOnClickListener(this)
        binding.button2.setOnClickListener(this)
    }

}
