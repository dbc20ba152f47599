package com.galrifen.padometer.ui.activities

/** What AvatarBottomSheet hands the picked avatar drawable to. */
typealias AvatarSelectListener = (Int) -> Unit
