package com.galrifen.padometer.ui.fragments

import adapter.ReminderItem
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.galrifen.padometer.R

/** A dose row of the day list opens that reminder's details. */
class ReminderItemListener(private val fragment: AddMedicineFragment) : (ReminderItem) -> Unit {
    override fun invoke(item: ReminderItem) {
        fragment.findNavController().navigate(
            R.id.medicineeDetailsFragment,
            Bundle().apply { putLong("reminderId", item.reminder.reminderId) }
        )
    }
}
