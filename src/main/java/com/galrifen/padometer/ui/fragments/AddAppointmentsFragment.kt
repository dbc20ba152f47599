/*
 * Shows the user's appointments from a view model shared with the activity, and lets the user open
 * a reminder dialog to update an entry, add a new one or delete one. updateUi sets up the list
 * adapter and then, while the view is started, saves the user name into the view model and feeds
 * appointment updates to the adapter. setupListeners sends add-button clicks to onClick and
 * toolbar navigation clicks to navigateBack.
 */
package com.galrifen.padometer.ui.fragments

import adapters.AppointmentsAdapter
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrifen.padometer.databinding.FragmentAddAppointmentsBinding
import com.galrifen.padometer.viewmodels.AddAppointmentsViewModel
import dagger.hilt.android.AndroidEntryPoint
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import utils.NavigationHelper

@AndroidEntryPoint
class AddAppointmentsFragment : Hilt_AddAppointmentsFragment<FragmentAddAppointmentsBinding>(FragmentAddAppointmentsBinding::inflate) {
    /**
     * The view model is scoped to the activity, so userName and appointments are shared with other
     * fragments of that activity.
     */
    private val viewModel: AddAppointmentsViewModel by activityViewModels()

    override fun updateUi() {
        binding.recyclerView.layoutManager = LinearLayoutManager(appContext)
        val appointmentsAdapter = AppointmentsAdapter(mainActivity, onAppointmentItem = { appointmentId ->
            val action =
                AddAppointmentsFragmentDirections.actionAddAppointmentFragmentToReminderDialogFragment(
                    appointmentId.appointmentId, actionType = "UPDATE"
                )

            NavigationHelper.findNavController(this@AddAppointmentsFragment ).navigate (action)

        },onDeleteClicked = {
            viewModel.delete(appointmentId = it)
        })
        binding.recyclerView.adapter = appointmentsAdapter
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view stops and restarts on each start, so the user name is
            // read again before every new collection. It must be set first because collect does
            // not return while the flow stays active.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Fall back to a guest name when no user name is stored
                viewModel.userName = preferenceManager.getUserName.first() ?: "Guest112"
                viewModel.appointments.collect {
                    appointmentsAdapter.submitList(it)
                }
            }
        }
    }

    override fun navigateBack() {
        NavigationHelper.findNavController(this).navigateUp()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            binding.addButton.id->{
                logGAEvents(this, "APPOINT_ADD_REMINDER")
                // For a new entry, -1L goes where an existing appointmentId is passed for UPDATE,
                // together with actionType INSERT.
                val action =
                    AppointmentAction(
                        -1L, actionType = "INSERT"
                    )
                NavigationHelper.findNavController(this).navigate (action)
                openPage(
                    EngineAnalyticsConstant.Companion.APPOINTMENT_PAGE,
                    EngineAnalyticsConstant.Companion.APPOINT_ADD_REMINDER
                )
            }
        }
    }

    override fun setupListeners() {
        binding.addButton.setOnClickListener(this)
        // The toolbar's navigation icon goes back through the same navigateUp path as
        // navigateBack.
        binding.toolbar.setNavigationOnClickListener {
            navigateBack()
        }
    }
}
