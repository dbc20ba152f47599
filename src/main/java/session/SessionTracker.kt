package session

import android.content.Context

/**
 * The engine session a purchase report belongs to. The reports go to no server here, so there
 * is no session to open.
 */
class SessionTracker(@Suppress("UNUSED_PARAMETER") context: Context)
