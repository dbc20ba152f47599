package callbacks

/** A page opened from inside the pager (e.g. Home's "View all"). */
interface PagerCallback {
    fun openPage(pageId: String, eventId: String)
}
