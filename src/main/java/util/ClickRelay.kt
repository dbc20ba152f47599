package util

/** [listeners.ClickRelay] under the name the (Java) tutorial page imports. */
class ClickRelay(owner: Any, index: Int) : listeners.ClickRelay(owner, index)
