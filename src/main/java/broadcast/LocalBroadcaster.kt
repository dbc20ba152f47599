package broadcast

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object LocalBroadcaster {
    @JvmStatic
    fun getInstance(context: Context): LocalBroadcastManager = LocalBroadcastManager.getInstance(context)
}
