package listeners

import android.app.Activity
import android.media.MediaPlayer

/** The premium screens' video (0 = theme 1, 1 = theme 2) plays in a loop once ready. */
class VideoPreparedListener(@Suppress("UNUSED_PARAMETER") activity: Activity, @Suppress("UNUSED_PARAMETER") screen: Int) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        player.isLooping = true
    }
}
