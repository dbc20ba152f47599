/*
 * Room entity for the "users" table; when no userId is given, a fresh random UUID string becomes
 * the primary key, so each such instance gets its own id.
 */
package com.galrifen.padometer.data.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "users")
data class User(
    @PrimaryKey val userId: String = UUID.randomUUID().toString(),
    val name: String,
    val gender: String,
    val userType: String? = null,
    val imageUri: String? = null,
    val age: Int? = null,
    val relation: String? = null,
    val phoneNo: String? = null,
)
