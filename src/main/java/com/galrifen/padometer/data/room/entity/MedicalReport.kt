/*
 * Defines the Room table of medical reports. Each report is owned by a user through userOwnerId,
 * indexed on that column, and deleted along with the user.
 */
package com.galrifen.padometer.data.room.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "medical_reports",
    foreignKeys = [
        ForeignKey(
            entity = User::class, parentColumns = ["userId"],
            childColumns = ["userOwnerId"], onDelete = ForeignKey.CASCADE
        )
    ], indices = [Index(value = ["userOwnerId"])]
)
/**
 * A reportId of 0 lets Room generate the key. Storing the fileUri list needs a Room TypeConverter,
 * since Room has no built-in column type for lists.
 */
data class MedicalReport(
    @PrimaryKey(autoGenerate = true)
    val reportId: Int = 0,
    val userOwnerId: String,
    val reportType: String?,
    val reportTitle: String,
    val reportDate: Long,
    val doctor: String?,
    val notes: String?,
    val fileUri: List<String>?,
    var viewType:Int=1

)
