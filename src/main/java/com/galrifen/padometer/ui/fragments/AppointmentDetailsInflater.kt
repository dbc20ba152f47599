/*
 * Gives the base fragment a function that inflates the appointment details binding from a
 * LayoutInflater, without a parent view.
 */
package com.galrifen.padometer.ui.fragments

import android.view.LayoutInflater
import com.galrifen.padometer.databinding.FragmentAppointementDetailsBinding
import inflater.BindingInflater

internal object AppointmentDetailsInflater : BindingInflater<FragmentAppointementDetailsBinding> {
    override fun invoke(inflater: LayoutInflater) =
        FragmentAppointementDetailsBinding.inflate(inflater)
}
