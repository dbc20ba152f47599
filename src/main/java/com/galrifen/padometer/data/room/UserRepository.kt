package com.galrifen.padometer.data.room

import com.galrifen.padometer.data.preference.PreferenceStore
import com.galrifen.padometer.data.room.entity.User
import dao.UserDao
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class UserRepository(val userDao: UserDao, val preferenceStore: PreferenceStore) {
    /** The stored row of the selected user, followed as the selection or the row changes. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getSelectedUser(): Flow<User?> =
        preferenceStore.userNameFlow.transformLatest { collectSelectedUser(it, this@UserRepository) }.map { it as User? }
}
