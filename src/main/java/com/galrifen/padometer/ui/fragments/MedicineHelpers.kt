package com.galrifen.padometer.ui.fragments

import android.content.Context
import androidx.fragment.app.Fragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A reminder's times of day as the schedule screen shows them ("08:00 AM, 09:30 PM"). */
fun List<Long>.formatTime(): String =
    joinToString(", ") { SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(it)) }

/**
 * BaseFragment's getAppContext() for screens behind a Hilt_ (Java) base: Kotlin hides that member
 * there as the getter of BaseFragment's appContext property.
 */
fun Fragment.getAppContext(): Context = requireContext()
