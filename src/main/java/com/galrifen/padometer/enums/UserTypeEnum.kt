package com.galrifen.padometer.enums

/** Whom a profile is for; stored by name in User.userType. */
enum class UserTypeEnum {
    USER_TYPE_ME,
    USER_TYPE_FAMILY
}
