package dao

import androidx.room.RoomDatabase

/**
 * What UserDao_Impl holds of its database (Room's generated `__db`); UserRepository's
 * selected-user flow reaches the database through it.
 */
abstract class UserDatabase(@JvmField val roomDatabase: RoomDatabase)
