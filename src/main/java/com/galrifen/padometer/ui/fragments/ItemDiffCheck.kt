package com.galrifen.padometer.ui.fragments

import com.galrifen.padometer.data.room.entity.User

/**
 * The item comparison the sheets' lists diff with, told apart by [index]: 1-4 the avatar and
 * text lists (equal values), 5 the profile list (same user id).
 */
class ItemDiffCheck(private val index: Int) : (Any, Any) -> Boolean {
    override fun invoke(old: Any, new: Any): Boolean = when (index) {
        5 -> (old as User).userId == (new as User).userId
        else -> old == new
    }
}
