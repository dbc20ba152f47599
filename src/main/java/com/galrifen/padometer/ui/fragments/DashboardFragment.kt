/*
 * Hosts a nested navigation graph in a child NavHostFragment and can jump straight to one of four
 * screens named by the launching intent's click_value extra. The graph is inflated and set in code
 * before any navigation. When click_value is absent, the method returns early and the graph's
 * start destination stays shown, so key_user_id is never read. Any value other than the four
 * listed is likewise ignored.
 */
package com.galrifen.padometer.ui.fragments

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.galrifen.padometer.R
import com.galrifen.padometer.databinding.FragmentDashboardBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.runBlocking
import utils.NavigationHelper

@AndroidEntryPoint
class DashboardFragment :
    Hilt_DashboardFragment<FragmentDashboardBinding>(FragmentDashboardBinding::inflate) {

    lateinit var navController: NavController

    override fun updateUi() {
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.navHostHomeDashboard) as NavHostFragment

        val nav = NavigationHelper.navController(navHostFragment)
        val navGraph = nav.navInflater.inflate(R.navigation.home_dashboard_navigation)
        // The graph is set without start arguments, so its start destination opens with none.
        nav.setGraph(navGraph, null)


        // This is the same controller as nav, since both come from navHostFragment, and it is kept
        // in the field for the deep-link navigation below.
        navController = navHostFragment.navController

        val destinationListener =
            NavController.OnDestinationChangedListener { controller, destination, _ ->
            }

        navController.addOnDestinationChangedListener(destinationListener)

        // Deep link target passed in by the launching intent
        val bundle = activity?.intent?.getStringExtra("click_value") ?: return
        // A notification's user (key_user_id) becomes the selected one before its screen reads it.
        activity?.intent?.getStringExtra("key_user_id")?.let { runBlocking { preferenceStore.saveSelectedUser(it) } }
        // Each case navigates with null arguments, so each target screen opens with its defaults,
        // on top of the start destination.
        when(bundle){
            "DL_APPOINTMENTS" -> {
                navController.navigate(R.id.doctorAppointmentFragment,null)
            }
            "DL_MEDICINE" -> {
                navController.navigate(R.id.medicineAdderFragment,null)
            }
            "DL_REPORTS" -> {
                navController.navigate(R.id.reportsFragment,null)
            }
            "DL_BMI" -> {
                navController.navigate(R.id.bmiFragment,null)
            }
        }
    }

    override fun setupListeners() {}

    override fun navigateBack() {}

    override fun onClick(v: View?) {}
}
