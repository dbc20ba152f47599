package com.galrifen.padometer.viewmodels

import com.galrifen.padometer.data.room.entity.User

/**
 * Adds a new user to the database.
 */
internal suspend fun addUser(viewModel: ProfileViewModel, user: User) {
    // The DAO insert decides what happens when the userId already exists.
    viewModel.repository.userDao.insert(user)
}
