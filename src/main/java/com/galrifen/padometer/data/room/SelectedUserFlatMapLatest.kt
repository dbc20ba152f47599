package com.galrifen.padometer.data.room

import androidx.room.coroutines.createFlow
import dao.UserByIdQuery
import dao.UserDatabase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// flatMapLatest step of UserRepository.getSelectedUser: follows the "users" table
// for the selected id, or emits null while no user is selected.
internal suspend fun FlowCollector<Any?>.collectSelectedUser(selectedUserId: String?, database: UserRepository) {
    val db = database.userDao as UserDatabase
    val flow = if (selectedUserId != null) {
        // Re-emits the selected user whenever Room reports a change to the "users" table.
        createFlow(db.roomDatabase, false, arrayOf("users"), UserByIdQuery(selectedUserId, 2))
    } else {
        // A single null lets observers clear the previous user rather than keep showing it.
        kotlinx.coroutines.flow.flowOf(null)
    }
    emitAll(flow)
}
