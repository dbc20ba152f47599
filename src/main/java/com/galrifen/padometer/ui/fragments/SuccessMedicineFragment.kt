/*
 * Backs a confirmation screen that, while visible, collects the MedicineViewModel's reminder flow
 * for the id in its navigation arguments together with the stored user name. Both buttons go
 * through onClick. One reopens the medicine screen with arguments for a new entry and then calls
 * openPage. The other navigates to the home screen with no arguments. Listeners are wired in
 * setupListeners, and the flow collection starts in initViews.
 */
package com.galrifen.padometer.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import com.galrifen.padometer.R
import com.galrifen.padometer.databinding.FragmentSuccessMedicineBinding
import com.galrifen.padometer.viewmodels.MedicineViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SuccessMedicineFragment : Hilt_SuccessMedicineFragment<FragmentSuccessMedicineBinding>(FragmentSuccessMedicineBinding::inflate),
    View.OnClickListener {
    /**
     * Scoped to the activity, so this screen reads the same MedicineViewModel instance as the other
     * fragments.
     */
    private val sharedViewModel: MedicineViewModel by activityViewModels()
    /**
     * Read lazily from the navigation arguments; only its id is used, as the reminder passed to
     * reminderFlow.
     */
    private val argsHolder: SuccessMedicineFragmentArgs by navArgs()

    override fun setupListeners() {
        binding.btnAddAnother.setOnClickListener(this)
        binding.btnGoToDash.setOnClickListener(this)
    }

    override fun initViews() {
        // The job is tied to the view's lifecycle scope, so it is cancelled when the view is
        // destroyed. repeatOnLifecycle stops the collection when the view drops below STARTED and
        // restarts it, rereading the user name, each time it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // first() takes only the current user name; when that value is null, the literal
                // fallback name is passed instead.
                sharedViewModel.reminderFlow(
                    argsHolder.id,
                    preferenceManager.userName.first() ?: "Guest112"
                ).collect { }
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither branch, so the click does nothing.
        when (v?.id) {
            binding.btnAddAnother.id -> {
                logGAEvents("MEDICINE_SUCCESS_ADD_ANOTHER")
                // A reminderId of -1 opens the medicine screen for a new entry
                val bundle = Bundle().apply {
                    putLong("reminderId", -1L)
                    putString("operation", "INSERT")
                }
                findNavController().navigate(R.id.action_to_medicine_screen, bundle)
                // openPage is called only after navigate has been issued, with the default ads id.
                openPage(EngineAnalyticsConstant.ADS_DEFAULT_ID, "default")
            }

            binding.btnGoToDash.id -> {
                logGAEvents("MEDICINE_SUCCESS_GO_TO_DASH")
                // An empty bundle means the home destination receives no arguments.
                val bundle = bundleOf()
                findNavController().navigate(
                    R.id.action_to_home_screen,
                    bundle
                )
            }
        }
    }

    override fun navigateBack() {
        // Pops this destination off the back stack instead of going to a fixed screen.
        findNavController().navigateUp()
    }
}
