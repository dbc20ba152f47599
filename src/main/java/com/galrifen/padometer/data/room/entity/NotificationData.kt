/*
 * Room entity whose table takes the class name. It flattens either a medicine or a doctor-visit
 * notification into one row, and the fields of the other kind stay null.
 */
package com.galrifen.padometer.data.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class NotificationData(
    @PrimaryKey(autoGenerate = true)
    val reminderId: Long = 0,

    val userOwnerId: String,

    // id and type of the related reminder
    val relatedTypeId: Long,
    val reminderType: String,

    val nameForDoctorOrMedicine: String,

    val medicineType: String? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val frequency: String? = null,
    val medicineTimes: List<Long>? = null,
    val daysOfWeek: List<Int>? = null,

    val reasonForVisit: String? = null,
    val location: String? = null,

    val actualVisitTime: Long? = null,

    val viewType: Int = 1
)
