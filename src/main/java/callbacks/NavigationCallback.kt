package callbacks

/** What the pages ask of the main screen: a page change (with its analytics event) and going back to the dashboard. */
interface NavigationCallback {
    fun navigateToPage(pageId: String, eventId: String)

    fun resetNavigation(isDashboard: Boolean)
}
