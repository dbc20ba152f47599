/*
 * Room entity for the reminders table that ties a time to an item in some module. Rows are indexed
 * by userOwnerId and are removed along with their owning User.
 */
package com.galrifen.padometer.data.room.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "reminders",
    foreignKeys = [
        ForeignKey(
            entity = User::class,
            parentColumns = ["userId"],
            childColumns = ["userOwnerId"],
            onDelete = ForeignKey.CASCADE // Khi xóa User -> Xóa sạch Reminder
        )
    ],
    indices = [Index("userOwnerId")] // Đánh index cho nhanh
)
data class Reminder(
    @PrimaryKey(autoGenerate = true)
    val reminderId: Long = 0,

    val moduleType: String,
    val linkedItemId: Long,
    val userOwnerId: String,
    val reminderTime: Long,
    val viewType: Int = 1
)
