/*
 * Wraps one ExoPlayer instance shown in a PlayerView and turns its state changes into the three
 * Event callbacks. setSource builds a progressive source from a URL or a local path and raises
 * onPrepare. The listener raises onPrepareComplete on the first READY after that, reports the play
 * flag on every READY, and reports false on ENDED. play rewinds first if the end was reached, and
 * release detaches the listener and frees the player, so the object is not usable afterwards.
 */
package m.mifan.exoplayer

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import java.io.File

class ExoSimplePlayer(playerView: PlayerView, private val event: Event) {

    private val player: SimpleExoPlayer = SimpleExoPlayer.Builder(playerView.context).build()
    private val dataSourceFactory = DefaultDataSourceFactory(playerView.context, "ExoSimplePlayer")

    /**
     * Mirrors whether the last reported state was ENDED, so play() knows to rewind.
     */
    private var isPlayEnd = false
    /**
     * Set by setSource and cleared on the next READY, so onPrepareComplete fires once per source
     * even if READY repeats after pauses or seeks.
     */
    private var isPrepare = false

    interface Event {
        fun onPrepare()
        fun onPrepareComplete()
        fun onPlayStatus(play: Boolean)
    }

    private val playerEvent = object :
        Player.EventListener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            isPlayEnd = playbackState == Player.STATE_ENDED
            if (isPrepare && playbackState == Player.STATE_READY) {
                isPrepare = false
                event.onPrepareComplete()
            }
            if (playbackState == Player.STATE_READY) {
                event.onPlayStatus(playWhenReady)
            } else if (playbackState == Player.STATE_ENDED) {
                event.onPlayStatus(false)
            }
            println("========onPlayerStateChanged:" + playWhenReady + " , " + playbackState)
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            super.onLoadingChanged(isLoading)
        }
    }

    init {
        player.addListener(playerEvent)
        playerView.player = player
    }


    fun setSource(path: String) {
        isPrepare = true
        val source = if (path.startsWith("http", true)) {
            Uri.parse(path)
        } else {
            Uri.fromFile(File(path))
        }
        val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(source))
        event.onPrepare()
        player.prepare(mediaSource)
    }

    fun getPosition(): Long = player.currentPosition

    fun getDuration(): Long = player.duration

    fun play() {
        if (isPlayEnd) {
            player.seekToDefaultPosition()
        }
        player.playWhenReady = true
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun stop() {
        player.stop()
    }

    fun release() {
        player.removeListener(playerEvent)
        player.release()
    }

    /**
     * Returns the requested play flag rather than whether frames are advancing, so it is already
     * true while the player is buffering.
     */
    fun isPlaying(): Boolean {
        return player.playWhenReady
    }

}
