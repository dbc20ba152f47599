package com.galrifen.padometer.viewmodels

import com.galrifen.padometer.data.room.entity.User

/**
 * Updates an existing user's profile information.
 */
internal suspend fun updateUser(viewModel: ProfileViewModel, user: User) {
    // The DAO's update decides which stored row is matched and changed.
    viewModel.repository.userDao.update(user)
}
