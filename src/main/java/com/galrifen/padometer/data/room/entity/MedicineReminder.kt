/*
 * Room entity for medicine reminders. Each row is owned by a User through userOwnerId, so deleting
 * that user cascades to all of its reminders.
 */
package com.galrifen.padometer.data.room.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "medicine_reminders",
    foreignKeys = [
        ForeignKey(
            entity = User::class,
            parentColumns = ["userId"],
            childColumns = ["userOwnerId"],
            onDelete = ForeignKey.CASCADE  // Khi xóa User -> Xóa sạch nhắc thuốc
        )
    ],
    indices = [Index("userOwnerId")]
)
data class MedicineReminder(
    @PrimaryKey(autoGenerate = false)
    val reminderId: Long = System.currentTimeMillis(),

    // Trường này để biết nhắc thuốc của ai
    val userOwnerId: String,

    val medicineType: String?,
    val name: String,
    val startDate: Long,
    val endDate: Long,
    val frequency: String,
    val times: List<Long>,
    val daysOfWeek: List<Int>? = null,
    val status: ArrayList<String>? = null
)
