package com.galrifen.padometer.ui.activities

import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.galrifen.padometer.R
import com.galrifen.padometer.databinding.ActivityProfileBinding

/**
 * The name field's watchers, told apart by [index]: 0 marks the submit button selected while a
 * name and a gender are filled in; 1 turns the name hint back from the red of a failed submit.
 */
class ProfileTextWatcher(private val activity: ProfileActivity, private val index: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val binding = activity.binding
        if (index == 0) {
            binding.submitButton.isSelected =
                !binding.nameField.text.isNullOrBlank() && !binding.genderField.text.isNullOrBlank()
        } else {
            binding.nameField.setHintTextColor(ContextCompat.getColor(activity, R.color.icon_secondary))
        }
    }
}

/** Keeps only the digits of the phone field. */
class PhoneTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.any { !it.isDigit() }) {
            s.replace(0, s.length, s.filter { it.isDigit() })
        }
    }
}

/** The picked text of ProfileInfoBottomSheet goes to the gender field ([index] 0) or the relation field (1). */
class ProfileFieldListener(private val binding: ActivityProfileBinding, private val index: Int) : (String) -> Unit {
    override fun invoke(value: String) {
        (if (index == 0) binding.genderField else binding.relationField).text = value
    }
}
