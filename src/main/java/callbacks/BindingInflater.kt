package callbacks

/** What ProfileInfoBottomSheet hands the picked text (gender or relation) to. */
typealias BindingInflater = (String) -> Unit
