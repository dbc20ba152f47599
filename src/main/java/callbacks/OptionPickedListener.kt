package callbacks

/** What ProfileInfoBottomSheet hands the picked text (gender or relation) to. */
typealias OptionPickedListener = (String) -> Unit
