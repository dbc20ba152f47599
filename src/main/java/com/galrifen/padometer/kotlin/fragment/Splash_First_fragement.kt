package com.galrifen.padometer.kotlin.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.galrifen.padometer.R
import com.galrifen.padometer.kotlin.listner.OnNextFragmentSplashListner
import engine.app.serviceprovider.Utils

/**
 * First fragment in splash screen with a native ad
 * and the start button that tells the activity to move to the next fragment
 * */
class Splash_First_fragement : Fragment() {

    private var listener: OnNextFragmentSplashListner? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.splash_first_fragement, container, false)
        Log.e("#splash_calling", "from first fragment")

        val layoutStart = view.findViewById<RelativeLayout>(R.id.txt_start)

        layoutStart.setOnClickListener { v ->
            handleNextClick(v)
        }

        val llAdNative1 = view.findViewById<LinearLayout>(R.id.ll_AdsHolder)
        // requireActivity() throws if the fragment is detached; it is attached while onCreateView
        // runs.
        Utils().loadNativeAd(requireActivity(), llAdNative1, true)
        return view
    }

    /**
     * Handle the click of the start button of the first fragment
     * Notify the activity to move to next fragment
     * @param v - The start button view
     * */
    private fun handleNextClick(v: View) {
        println("check listner .." + listener)
        // The value 2 goes to the host activity; when no listener is set, the ?. call does
        // nothing.
        listener?.onNextFragment(2)
    }

    /**
     * Assign the activity on attach since we need it to notify to move to next fragment
     * @param context - The activity class
     * */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the host activity implements
        // OnNextFragmentSplashListner, so only such activities can host this fragment.
        listener = context as OnNextFragmentSplashListner
    }
}
