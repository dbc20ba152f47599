/*
 * Lets the user pick a daily step goal of 6000, 10000, 15000 or 20000 and keeps it as a string in
 * the default shared preferences under the goal_set key. When the view is built, the saved value
 * preselects a radio button, and each later choice is written back at once. The start button
 * clears the first-time flag and opens TransLaunchFullAdsActivity.
 */
package com.galrifen.padometer.kotlin.fragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.galrifen.padometer.R
import com.galrifen.padometer.engine.AppMapperConstant
import com.galrifen.padometer.engine.TransLaunchFullAdsActivity
import engine.app.fcm.GCMPreferences

/**
 * This fragment lets the user pick a daily step goal
 * The chosen goal is stored in the default shared preferences
 * The start button opens the full ads activity
 * */
class Splash_Second_fragement : Fragment() {
    private var radioGroup: RadioGroup? = null
    private var gcmPreferences: GCMPreferences? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View =
            inflater.inflate(R.layout.splash_second_fragement, container, false)
        gcmPreferences = GCMPreferences(activity)

        val sharedPref :SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // When nothing is stored yet, the six_thousand resource string is used as the default.
        var int_goal=sharedPref.getString(getString(R.string.goal_set),getString(
            R.string.six_thousand
        ))

        println("goal..."+int_goal)
        val layoutStart = view.findViewById<RelativeLayout>(R.id.txt_start)
        radioGroup=view.findViewById(R.id.step_goal_radioGroup)
        // Matching is by substring, so a stored "16000" would also match "6000" and check the six
        // button; a value matching none leaves the group as the layout defines it.
        when {
            int_goal!!.contains("20000")->radioGroup!!.check(R.id.step_goal_radioTwenty)
            int_goal.contains("15000")->radioGroup!!.check(R.id.step_goal_radioFifteen)
            int_goal.contains("10000")->radioGroup!!.check(R.id.step_goal_radioten)
            int_goal.contains("6000")->radioGroup!!.check(R.id.step_goal_radioSix)
            else->{}
        }

        // The listener is attached only after the preselection above, so restoring the saved goal
        // does not write it back again.
        radioGroup!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

                // Any id other than the three listed, including the twenty button, saves "20000";
                // apply updates the in-memory value at once and writes to disk in the background.
                when(checkedId){
                    R.id.step_goal_radioSix->sharedPref.edit().putString(getString(R.string.goal_set), "6000").apply();
                    R.id.step_goal_radioten->sharedPref.edit().putString(getString(R.string.goal_set), "10000").apply();
                    R.id.step_goal_radioFifteen->sharedPref.edit().putString(getString(R.string.goal_set), "15000").apply();
                    else->sharedPref.edit().putString(getString(R.string.goal_set), "20000").apply();
                }
            }

        })
        layoutStart.setOnClickListener { v ->
            openFullAdsActivity(
                v
            )
        }


        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    /**
     * This method is called to move forward from the activity
     * We show the full ads activity ad to user here
     * */
    private fun openFullAdsActivity(v: View) {

        // Cleared before leaving, so Splash_Third_fragement's isFirstTime() check returns false on
        // later launches.
        gcmPreferences!!.setFirstTime(false)

        val intentCome = requireActivity().intent

        // An extra that is missing is logged as the text "null", because toString is called on the
        // nullable result.
        Log.d(
            "HomePageActivity",
            "Test onCreate111..." + intentCome?.getStringExtra("click_type")
                .toString() + "  " + intentCome?.getStringExtra("click_value").toString()
        )

        val intent = Intent(
            requireActivity(),
            TransLaunchFullAdsActivity::class.java
        )
        // Same launch-type extra that Splash_Third_fragement puts on its intent; here the hosting
        // activity is not finished after starting the next one.
        intent.putExtra(
            AppMapperConstant.getInstance().fullAdsType,
            AppMapperConstant.getInstance().launchType
        )
        startActivity(intent)

    }
}
