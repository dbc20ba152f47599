package flags

/** Process-wide: whether the notifications tab has asked its view model to load once. */
object NotificationFlags {
    @JvmField
    var initialized: Boolean = false
}
