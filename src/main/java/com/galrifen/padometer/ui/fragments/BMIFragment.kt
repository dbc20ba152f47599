/*
 * Collects height and weight in the chosen units, computes BMI and passes it to the result screen.
 * Two flags hold the unit choices: firstOptionSelected picks centimetres or feet and inches for
 * height, and secondOptionSelected picks kilograms or pounds for weight. The toggle methods
 * repaint the unit buttons from these flags, and setUnitSelected also shows or hides the inch
 * field. Three text watchers keep the calculate button enabled only while every required field is
 * filled, and the click handler repeats that check before it builds the navigation bundle. The
 * toggle methods read attachedContext with !!, so onAttach must run before updateUi, and it does,
 * because the base class calls updateUi from onViewCreated.
 */
package com.galrifen.padometer.ui.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import com.galrifen.padometer.R
import com.galrifen.padometer.databinding.FragmentBmiBinding
import dagger.hilt.android.AndroidEntryPoint
import helpers.UiHelper

/**
 * Fragment that captures user data (height, weight) for BMI calculation.
 */
@AndroidEntryPoint
class BMIFragment : Hilt_BMIFragment<FragmentBmiBinding>(FragmentBmiBinding::inflate) {

    /** Context captured when the fragment is first attached. */
    private var attachedContext: Context? = null
    /**
     * true means centimetres for height and false means feet plus the separate inch field.
     */
    private var firstOptionSelected = true
    /**
     * true means kilograms for weight and false means pounds.
     */
    private var secondOptionSelected = true

    /** Updates the screen based on the selected units. */
    override fun updateUi() {
        // The calculate button starts unselected each time the view is built.
        mBinding.bmiCalculate.isSelected = false
        updateFirstToggle()
        updateSecondToggle()
        // The same helper setup is applied to both the height and the weight fields.
        UiHelper.setupTextField(mBinding.bmiHeight, appContext)
        UiHelper.setupTextField(mBinding.bmiWeight, appContext)
    }

    /** Navigates back to the previous screen. */
    override fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * Only the first context is kept, so a later attach leaves the stored context unchanged.
     */
    override fun onAttach(context: Context) {
        if (attachedContext == null) {
            attachedContext = context
        }
        super.onAttach(context)
    }

    /** Sets up click listeners for the toggles, back button, and next button. */
    override fun setupListeners() {
        mBinding.bmiBack.setOnClickListener { navigateBack() }
        // Both height toggles go through setUnitSelected, because switching height units also
        // changes the hint and the inch field.
        mBinding.bmiHeightCm.setOnClickListener { setUnitSelected(true) }
        mBinding.bmiHeightFtIn.setOnClickListener { setUnitSelected(false) }
        // Switching the weight unit only repaints its toggles, because the weight field has no
        // second part.
        mBinding.bmiWeightKg.setOnClickListener {
            secondOptionSelected = true
            updateSecondToggle()
        }
        mBinding.bmiWeightLb.setOnClickListener {
            secondOptionSelected = false
            updateSecondToggle()
        }
        // The button can still be clicked after the inch field is shown, so the required-field
        // checks are repeated here.
        mBinding.bmiCalculate.setOnClickListener {
            val height = mBinding.bmiHeight.text.toString().trim()
            val weight = mBinding.bmiWeight.text.toString().trim()
            val inchValue = mBinding.bmiInches.text.toString().trim()
            if (height.isEmpty() || weight.isEmpty()) {
                return@setOnClickListener
            }
            // An inch value is required only while the inch field is visible, which is the
            // feet-and-inches mode.
            if (mBinding.bmiInches.isVisible && inchValue.isEmpty()) {
                return@setOnClickListener
            }
            val bundle = Bundle().apply {
                putString("height", height)
                putString("weight", weight)
                // isMetric reflects the weight unit only, not the height unit.
                putBoolean("isMetric", secondOptionSelected)
                // In centimetre mode this is an empty string, because switching to centimetres
                // clears the inch field.
                putString("heightInInches", inchValue)
                // BMI = kg / m²: height in cm, or in feet and inches while g shows; weight in kg (h) or lb (i).
                val metres = if (inchValue.isEmpty()) height.toFloat() / 100 else (height.toFloat() * 12 + inchValue.toFloat()) * 0.0254f
                // For example, 170 cm and 65 kg give 1.7 m and 65 / 2.89 ≈ 22.49, while 5 ft 7 in
                // and 150 lb give 67 × 0.0254 = 1.7018 m and 68.04 / 2.896 ≈ 23.49.
                putFloat("bmi", (if (secondOptionSelected) weight.toFloat() else weight.toFloat() * 0.45359237f) / (metres * metres))
            }
            // The result screen reads this value through navArgs as args.bmi, so the bundle key
            // must stay "bmi".
            findNavController().navigate(R.id.bmiResultFragment, bundle)
        }

        // Editing height re-evaluates the whole condition, so the fields can be filled in any
        // order.
        mBinding.bmiHeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                // Enables the main button only when the required fields are filled.
                val height = mBinding.bmiHeight.text.toString().trim()
                val weight = mBinding.bmiWeight.text.toString().trim()
                val inchValue = mBinding.bmiInches.text.toString().trim()
                // The inch field counts only while it is visible; for example, height "170" and
                // weight "65" in centimetre mode enable the button.
                mBinding.bmiCalculate.isEnabled = height.isNotEmpty() && weight.isNotEmpty() && (!mBinding.bmiInches.isVisible || inchValue.isNotEmpty())
            }
        })

        // This has the same logic as the height watcher, so that filling weight last also enables
        // the button.
        mBinding.bmiWeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                // Enables the main button only when the required fields are filled.
                val height = mBinding.bmiHeight.text.toString().trim()
                val weight = mBinding.bmiWeight.text.toString().trim()
                val inchValue = mBinding.bmiInches.text.toString().trim()
                mBinding.bmiCalculate.isEnabled = height.isNotEmpty() && weight.isNotEmpty() && (!mBinding.bmiInches.isVisible || inchValue.isNotEmpty())
            }
        })
        // The inch field re-checks c too, so it may be filled last.
        mBinding.bmiInches.doAfterTextChanged {
            // This is the same enable rule as the other two watchers.
            mBinding.bmiCalculate.isEnabled = mBinding.bmiHeight.text.toString().trim().isNotEmpty() && mBinding.bmiWeight.text.toString().trim().isNotEmpty() && (!mBinding.bmiInches.isVisible || mBinding.bmiInches.text.toString().trim().isNotEmpty())
        }
    }

    /** Sets the selected height unit and updates the UI. */
    private fun setUnitSelected(isFirstSelected: Boolean) {
        // Hiding the inch field before clearing it means the clear triggers the inch watcher with
        // the field invisible, so the button's state then depends only on height and weight.
        firstOptionSelected = isFirstSelected
        updateFirstToggle()
        if (firstOptionSelected) {
            // Only the hint changes here; the number already typed in the height field stays.
            mBinding.bmiHeight.hint = attachedContext?.resources?.getString(R.string.height_in_cm)
            mBinding.bmiInches.isVisible = false
            mBinding.bmiInches.text?.clear()
        } else {
            mBinding.bmiHeight.hint = attachedContext?.resources?.getString(R.string.height_in_inch)
            // Showing the inch field does not re-run the enable check; that happens at the next
            // edit of any of the three fields.
            mBinding.bmiInches.isVisible = true
        }
    }

    /** Updates the visual state of the height unit toggles. */
    private fun updateFirstToggle() {
        // The selected button gets the stroked background and the 1B1C1F text color, and the other
        // gets the plain background and the C5C8CC color.
        if (firstOptionSelected) {
            mBinding.bmiHeightCm.setBackgroundResource(R.drawable.background_gradient_with_selected_stroke)
            val color = ContextCompat.getColor(attachedContext!!, R.color.color_1B1C1F)
            mBinding.bmiHeightCm.setTextColor(color)
            mBinding.bmiHeightFtIn.setBackgroundResource(R.drawable.background_with_gradient_stroke_and_smooth_corner)
            val secondColor = ContextCompat.getColor(attachedContext!!, R.color.color_C5C8CC)
            mBinding.bmiHeightFtIn.setTextColor(secondColor)
        } else {
            mBinding.bmiHeightCm.setBackgroundResource(R.drawable.background_with_gradient_stroke_and_smooth_corner)
            val color = ContextCompat.getColor(attachedContext!!, R.color.color_C5C8CC)
            mBinding.bmiHeightCm.setTextColor(color)
            mBinding.bmiHeightFtIn.setBackgroundResource(R.drawable.background_gradient_with_selected_stroke)
            val secondColor = ContextCompat.getColor(attachedContext!!, R.color.color_1B1C1F)
            mBinding.bmiHeightFtIn.setTextColor(secondColor)
        }
    }

    /** Updates the visual state of the weight unit toggles. */
    private fun updateSecondToggle() {
        // The weight toggles use the same pair of drawables and colors as the height toggles.
        if (secondOptionSelected) {
            mBinding.bmiWeightKg.setBackgroundResource(R.drawable.background_gradient_with_selected_stroke)
            val color = ContextCompat.getColor(attachedContext!!, R.color.color_1B1C1F)
            mBinding.bmiWeightKg.setTextColor(color)
            mBinding.bmiWeightLb.setBackgroundResource(R.drawable.background_with_gradient_stroke_and_smooth_corner)
            val secondColor = ContextCompat.getColor(attachedContext!!, R.color.color_C5C8CC)
            mBinding.bmiWeightLb.setTextColor(secondColor)
        } else {
            mBinding.bmiWeightKg.setBackgroundResource(R.drawable.background_with_gradient_stroke_and_smooth_corner)
            val color = ContextCompat.getColor(attachedContext!!, R.color.color_C5C8CC)
            mBinding.bmiWeightKg.setTextColor(color)
            mBinding.bmiWeightLb.setBackgroundResource(R.drawable.background_gradient_with_selected_stroke)
            val secondColor = ContextCompat.getColor(attachedContext!!, R.color.color_1B1C1F)
            mBinding.bmiWeightLb.setTextColor(secondColor)
        }
    }

    /**
     * Clicks are wired one by one in setupListeners, so this View.OnClickListener method from the
     * base class does nothing.
     */
    override fun onClick(view: View?) {}
}
