/*
 * Profile screen state. Reads come straight from UserRepository (its DAO, its selected-user query
 * and its preference store) as LiveData. Inserts, selection, updates and deletes are handed to
 * package-level functions that receive this view model.
 */
package com.galrifen.padometer.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.galrifen.padometer.data.room.UserRepository
import com.galrifen.padometer.data.room.entity.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(val repository: UserRepository) : ViewModel() {
    /** Every stored profile, the guest included. */
    val profileList: LiveData<List<User>?> = repository.userDao.observeUsers().asLiveData()

    /** The selected user's row. */
    val userLiveData: LiveData<User?> = repository.getSelectedUser().asLiveData()

    /** True each time another user becomes the selected one. */
    val profileChanged: LiveData<Boolean> =
        repository.preferenceStore.userNameFlow.distinctUntilChanged().map { true }.asLiveData()

    suspend fun insertUser(user: User) = addUser(this, user)

    suspend fun setDefaultUser(userId: String) = selectUser(this, userId)

    /**
     * Qualified so the call names the package-level updateUser, not this member of the same name.
     */
    suspend fun updateUser(user: User) = com.galrifen.padometer.viewmodels.updateUser(this, user)

    fun deleteUser(userId: String) {
        // Launched in viewModelScope, so the delete is cancelled if the view model is cleared
        // first; the other writes are suspend functions and run in the caller's coroutine.
        viewModelScope.launch { com.galrifen.padometer.viewmodels.deleteUser(this@ProfileViewModel, userId) }
    }

    fun userFlow(userId: String): Flow<User?> = repository.userDao.getUser(userId)
}
