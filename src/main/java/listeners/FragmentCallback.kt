package listeners

/** Marks a host activity that its fragments may call back. */
interface FragmentCallback
