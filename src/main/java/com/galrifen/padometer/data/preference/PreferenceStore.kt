package com.galrifen.padometer.data.preference

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * The app's DataStore preferences: the selected user and a few flags. Instances on the same file
 * share one DataStore (DataStore refuses a second one on a file).
 */
@Singleton
class PreferenceStore @Inject constructor(@ApplicationContext context: Context) {
    private val dataStore: DataStore<Preferences> = synchronized(stores) {
        val file = context.preferencesDataStoreFile("app_preferences")
        stores.getOrPut(file) { PreferenceDataStoreFactory.create { file } }
    }

    /** The selected user's id; the guest "Guest112" until a profile is chosen. */
    val userNameFlow: Flow<String?> = flow<Any?> {
        val mapped = PreferenceKeyCollector(this, SELECTED_USER_ID)
        dataStore.data.collect { mapped.emitMapped(it) }
    }.map { it as String? ?: GUEST_USER_ID }

    // The screens read the selected user id under all of these names.
    val userName: Flow<String?> = userNameFlow
    val getUserName: Flow<String?> = userNameFlow
    val getUserId: Flow<String?> = userNameFlow

    @JvmName("selectedUserName")
    fun getUserName(): Flow<String?> = userNameFlow

    fun getUserIdFlow(): Flow<String?> = userNameFlow

    val isUserLoggedIn: Flow<Boolean?> = flow<Any?> {
        val mapped = PreferenceKeyCollector(this, USER_LOGGED_IN)
        dataStore.data.collect { mapped.emitMapped(it) }
    }.map { it as Boolean? }

    val isOneTimeAsked: Flow<Boolean?> = flow<Any?> {
        val mapped = PreferenceKeyCollector(this, IS_ONE_TIME_ASKED)
        dataStore.data.collect { mapped.emitMapped(it) }
    }.map { it as Boolean? }

    /** True once the notification permission has been asked for through the rationale dialog. */
    val isNotificationPermissionGranted: Flow<Boolean?> = dataStore.data.map { it[NOTIFICATION_PERMISSION_ASKED] }

    val rewardUnlockedFlow: Flow<Boolean?> = dataStore.data.map { it[REWARD_UNLOCKED] }

    suspend fun saveSelectedUser(userId: String) {
        dataStore.edit { it.saveSelectedUserIdEdit(userId) }
    }

    /** The profile picked in the profile sheet becomes the selected user. */
    suspend fun saveProfileData(userId: String) = saveSelectedUser(userId)

    /** After a profile is created. */
    suspend fun setDefault() {
        dataStore.edit { it.saveUserLoggedInEdit() }
    }

    /** The profile prompt was answered with Skip. */
    suspend fun saveProfileSkipped() {
        dataStore.edit { it.saveIsOneTimeAskedEdit() }
    }

    suspend fun markNotificationPermissionRequested() {
        dataStore.edit { it[NOTIFICATION_PERMISSION_ASKED] = true }
    }

    companion object {
        private val stores = mutableMapOf<File, DataStore<Preferences>>()
        const val GUEST_USER_ID = "Guest112"
        val SELECTED_USER_ID = stringPreferencesKey("selected_user_id")
        val USER_LOGGED_IN = booleanPreferencesKey("user_logged_in")
        val IS_ONE_TIME_ASKED = booleanPreferencesKey("is_one_time_asked")
        val NOTIFICATION_PERMISSION_ASKED = booleanPreferencesKey("notification_permission_asked")
        val REWARD_UNLOCKED = booleanPreferencesKey("reward_unlocked")
    }
}
