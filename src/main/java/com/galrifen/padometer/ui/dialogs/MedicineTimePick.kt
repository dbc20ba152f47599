package com.galrifen.padometer.ui.dialogs

import java.util.Calendar

/**
 * The sheet's choice as a time of day: the checked interval counted from now (24 hours gives the
 * time of day it is now), given to the listener.
 */
fun MedicineTimeBottomSheet.saveCheckedTime() {
    val hours = when (binding.timeRg.checkedRadioButtonId) {
        binding.fourHours.id -> 4
        binding.sixHours.id -> 6
        binding.eightHours.id -> 8
        binding.twelveHours.id -> 12
        else -> 24
    }
    val time = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, hours) }
    listener?.save(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))
}
