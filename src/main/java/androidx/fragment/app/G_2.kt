package androidx.fragment.app

/** The activity ProfileSettingsBottomSheet is given, under the name it imports. */
typealias G_2 = FragmentActivity
