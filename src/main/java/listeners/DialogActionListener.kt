package listeners

/** The action a confirmation dialog runs on its positive button. */
typealias DialogActionListener = () -> Unit
