package A2

typealias ClickRelay = listeners.ClickRelay
