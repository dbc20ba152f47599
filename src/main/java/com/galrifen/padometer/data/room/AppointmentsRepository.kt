/*
 * Holds the appointment DAO for its callers and adds no logic of its own.
 */
package com.galrifen.padometer.data.room

import dao.UserAppointmentDao

class AppointmentsRepository(val appointmentsDao: UserAppointmentDao)
