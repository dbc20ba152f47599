/*
 * Saves changes to one existing appointment through the repository's DAO, with no change to the UI
 * state.
 */
package com.galrifen.padometer.viewmodels

import com.galrifen.padometer.data.room.entity.AppointmentData

suspend fun AddAppointmentsViewModel.updateAppointment(appointmentData: AppointmentData) {
    appointmentsRepository.appointmentsDao.updateAppointment(appointmentData)
}
