/*
 * Defines the Room table of appointments. Each row belongs to one user through userOwnerId, and
 * deleting that user also deletes their appointments.
 */
package com.galrifen.padometer.data.room.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index on userOwnerId serves the foreign-key checks and cascade deletes that Room runs
 * against the users table.
 */
@Entity(
    tableName = "appointment_data",
    foreignKeys = [
        ForeignKey(
            entity = User::class,
            parentColumns = ["userId"],
            childColumns = ["userOwnerId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["userOwnerId"])]
)
/**
 * appointmentId defaults to the construction time in milliseconds, unless a value is passed.
 * category starts as Upcoming and viewType as 1.
 */
data class AppointmentData(
    @PrimaryKey
    val appointmentId: Long = System.currentTimeMillis(),
    val userOwnerId: String,
    val appointmentType: String?,
    val appointmentReason: String,
    val doctorName: String,
    val appointmentDate: Long?,
    val appointmentTime: Long?,
    val hospitalName: String?,
    val appointmentLink: String?,
    val reminderTime: Long?,
    val beforeTime: Long?,
    val category: String? = "Upcoming",
    var viewType : Int=1

)
