/*
 * Shows the BMI received in the navigation arguments as a category, advice text, tips, a body
 * image, a tinted progress bar and two formatted numbers. updateUi runs from the base class once
 * the view exists. It picks one of four bands by comparing the value against 18.5, 24.9 and 29.9,
 * and it fills every text, color and image from that band. setupListeners only wires the toolbar
 * back icon.
 */
package com.galrifen.padometer.ui.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galrifen.padometer.R
import com.galrifen.padometer.databinding.FragmentBmiResultBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment that displays the calculated BMI, category, and associated advice.
 */
@AndroidEntryPoint
class BMIResultFragment : Hilt_BMIResultFragment<FragmentBmiResultBinding>(FragmentBmiResultBinding::inflate) {

    /** Context captured when the fragment is first attached. */
    private var attachedContext: Context? = null

    /**
     * The arguments come from the bundle built by the input screen, where the "bmi" float is
     * computed.
     */
    private val args: BMIResultFragmentArgs by navArgs()

    /** Updates the UI with BMI data, colors, and category-specific advice. */
    override fun updateUi() {
        // The bands use strict less-than, so 24.9 falls into the overweight band and 29.9 into the
        // obese band.
        val bmiValue = args.bmi
        if (bmiValue < 18.5) {
            mBinding.bmiResultAdvice.text = resources.getString(R.string.bmi_underweight_advice)
            val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.color_FFE98D))
            mBinding.bmiResultProgress.progressTintList = colorStateList
            val textUnderWeight = getString(R.string.you_are_underweight)
            mBinding.bmiResultCategory.text = textUnderWeight
            val tipsText = getString(R.string.focus_on_muscle)
            mBinding.bmiResultTips.text = tipsText
            val imageResource = R.drawable.bmi_body_2
            mBinding.bmiResultImage.setImageResource(imageResource)
        } else if (bmiValue < 24.9) {
            mBinding.bmiResultAdvice.text = resources.getString(R.string.bmi_normal_advice)
            val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.color_93D8A3))
            mBinding.bmiResultProgress.progressTintList = colorStateList
            val textNormalWeight = getString(R.string.in_normal_weight)
            mBinding.bmiResultCategory.text = textNormalWeight
            val tipsText = getString(R.string.in_normal_weight_tips)
            mBinding.bmiResultTips.text = tipsText
            val imageResource = R.drawable.bmi_body_1
            mBinding.bmiResultImage.setImageResource(imageResource)
        } else if (bmiValue < 29.9) {
            mBinding.bmiResultAdvice.text = resources.getString(R.string.bmi_overweight_advice)
            // The overweight and obese bands share this tint and the bmi_body_3 image, and they
            // differ only in their texts.
            val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.color_D9787F))
            mBinding.bmiResultProgress.progressTintList = colorStateList
            mBinding.bmiResultCategory.text = getString(R.string.overweight)
            mBinding.bmiResultTips.text = getString(R.string.tips_overweight)
            val imageResource = R.drawable.bmi_body_3
            mBinding.bmiResultImage.setImageResource(imageResource)
        } else {
            mBinding.bmiResultAdvice.text = resources.getString(R.string.bmi_obese_advice)
            val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.color_D9787F))
            mBinding.bmiResultProgress.progressTintList = colorStateList
            mBinding.bmiResultCategory.text = getString(R.string.obese)
            mBinding.bmiResultTips.text = getString(R.string.tips_obese)
            val imageResource = R.drawable.bmi_body_3
            mBinding.bmiResultImage.setImageResource(imageResource)
        }
        // Both views are made visible here in every band, after their texts have been set.
        mBinding.bmiResultValue.isVisible = true
        mBinding.bmiResultAdvice.isVisible = true
        // String.format uses the default locale, so 22.857 shows as "22.86" or "22,86". Both the value and
        // the scale show the same value.
        val formattedBmiRange = String.format("%.2f", bmiValue)
        mBinding.bmiResultValue.text = formattedBmiRange
        // The scale label gets the same two-decimal text as the main value.
        val formattedBmiValue = String.format("%.2f", bmiValue)
        mBinding.bmiResultScale.text = formattedBmiValue
        // toInt truncates toward zero, so 22.86 fills the progress bar to 22.
        mBinding.bmiResultProgress.progress = bmiValue.toInt()
    }

    /** Navigates back to the previous screen. */
    override fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * Only the first attach stores its context; later attaches leave it unchanged.
     */
    override fun onAttach(context: Context) {
        if (attachedContext == null) {
            attachedContext = context
        }
        super.onAttach(context)
    }

    /** Sets up the click listener for the back button in the top bar. */
    override fun setupListeners() {
        // The toolbar's navigation icon goes back through the same navigateBack that the base
        // class uses for the system back press.
        mBinding.bmiResultToolbar.setNavigationOnClickListener { navigateBack() }
    }

    /**
     * This empty method satisfies the base class's View.OnClickListener, because the only listener
     * on this screen is the toolbar one.
     */
    override fun onClick(view: View?) {}
}
