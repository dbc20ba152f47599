package com.galrifen.padometer.enums

/** What ProfileActivity does with the profile, passed by name in its "operation" extra. */
enum class DBOperation {
    INSERT,
    UPDATE
}
