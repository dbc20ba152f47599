/*
 * Defines the Room table of dose records. Each record is tied to a MedicineReminder by reminderId
 * and is deleted along with that reminder.
 */
package com.galrifen.padometer.data.room.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName = "dose_status",
    foreignKeys = [
        ForeignKey(
            entity = MedicineReminder::class,
            parentColumns = ["reminderId"],
            childColumns = ["reminderId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * A doseId of 0 lets Room assign the key on insert.
 */
data class DoseStatus(

    @PrimaryKey(autoGenerate = true)
    val doseId: Long = 0,
    val reminderId: Long,
    val scheduledTime: String,
    val specificTimeMillisFromMidnight: Long,
    var status: String
)
