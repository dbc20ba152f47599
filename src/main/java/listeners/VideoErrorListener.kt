package listeners

import android.app.Activity
import android.media.MediaPlayer
import android.view.View
import engine.app.R

/** A premium screen's video (0 = theme 1, 1 = theme 2) that cannot play is hidden. */
class VideoErrorListener(private val activity: Activity, private val screen: Int) : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        activity.findViewById<View>(if (screen == 0) R.id.videoView else R.id.video_view)?.visibility = View.GONE
        return true
    }
}
