/*
 * Deletes one stored appointment by passing it straight to the repository's DAO, leaving the UI
 * state unchanged.
 */
package com.galrifen.padometer.viewmodels

import com.galrifen.padometer.data.room.entity.AppointmentData

suspend fun AddAppointmentsViewModel.deleteAppointment(appointmentData: AppointmentData) {
    appointmentsRepository.appointmentsDao.deleteAppointment(appointmentData)
}
