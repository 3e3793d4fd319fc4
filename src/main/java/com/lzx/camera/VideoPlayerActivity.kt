/*
 * Plays one video file or URL passed in the "path" intent extra, using an ExoSimplePlayer bound to
 * the layout's PlayerView. onCreate builds the player, reads the path and starts playback; the
 * loading spinner is hidden and the PlayerView controller enabled only when playerEvent's
 * onPrepareComplete fires. When the base activity reports a fullscreen change, the PlayerView
 * switches between filling the parent and a 16:9 box under the action bar, and in fullscreen the
 * title and back button follow the controller's visibility. The player is paused in onPause and
 * released in onDestroy.
 */
package com.lzx.camera

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import kotlin.jvm.JvmStatic
import m.mifan.exoplayer.ExoSimplePlayer
import m.mifan.exoplayer.FullscreenChangeActivity

class VideoPlayerActivity : FullscreenChangeActivity() {
    private var videoFilePath = ""
    private var isRemoteFile = false
    private val playerEvent = object : ExoSimplePlayer.Event {

        override fun onPrepare() {
        }

        override fun onPlayStatus(play: Boolean) {
        }

        override fun onPrepareComplete() {
            findViewById<ProgressBar>(R.id.viewLoading).isVisible = false
            findViewById<PlayerView>(R.id.viewPlayer).useController = true
        }
    }

    private lateinit var exoSimplePlayer: ExoSimplePlayer


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.BLACK

        setContentView(R.layout.activity_video_player)

        // The player is built before the path is read so setSource and play below have an
        // instance; playerEvent is passed here so preparation callbacks reach this activity.
        exoSimplePlayer = ExoSimplePlayer(findViewById(R.id.viewPlayer), playerEvent)

        // A missing extra throws and ends creation; an extra that is present but empty passes this
        // step and just skips playback below.
        intent?.getStringExtra("path")?.let { path ->
            videoFilePath = path
            isRemoteFile = videoFilePath.startsWith("http", true)
        } ?: throw IllegalArgumentException("INTENT path is empty!")

        if (videoFilePath.isNotEmpty()) {
            // File.name takes the text after the last slash, so a URL also yields a file-like
            // title.
            val localFileName = File(videoFilePath).name

            findViewById<TextView>(R.id.viewTextTitle).text = localFileName
            exoSimplePlayer.setSource(videoFilePath)
            exoSimplePlayer.play()
        }

        findViewById<PlayerView>(R.id.viewPlayer).setControllerVisibilityListener(
            object : PlayerControlView.VisibilityListener {
                override fun onVisibilityChange(visibility: Int) {
                    // Outside fullscreen the title and back button stay visible whatever the
                    // controller does.
                    if (isFullscreen()) {
                        titleBar(visibility)
                    }
                }

            })

        findViewById<ImageView>(R.id.viewActionReturn).setOnClickListener { onBackPressed() }
    }

    private fun titleBar(visibility: Int) {
        findViewById<TextView>(R.id.viewTextTitle).apply {
            this.visibility = visibility
        }

        findViewById<ImageView>(R.id.viewActionReturn).apply {
            this.visibility = visibility
        }
    }

    override fun onFullscreenChange(full: Boolean) {
        super.onFullscreenChange(full)
        // The fullscreen button comes from the base activity and is hidden while already
        // fullscreen.
        viewFullscreenButton?.apply { isVisible = full.not() }
        // Windowed mode always shows the title and back button, which the controller may have
        // hidden in fullscreen.
        if (!full) titleBar(View.VISIBLE)
        // Fullscreen pins the player to the parent's top at full height; windowed mode puts it
        // below viewActions with its height taken from its width, e.g. 1080 px wide gives about
        // 608 px tall.
        findViewById<PlayerView>(R.id.viewPlayer).updateLayoutParams<ConstraintLayout.LayoutParams> {
            if (full) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
                dimensionRatio = ""
            } else {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = R.id.viewActions
                height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                dimensionRatio = "H,16:9"
            }
        }
    }

    override fun onPause() {
        super.onPause()
        exoSimplePlayer.pause()

    }

    override fun onDestroy() {
        super.onDestroy()
        exoSimplePlayer.release()
    }

    /**
     * Reassigning layoutParams after the edit makes the view lay out again; the cast is unchecked,
     * so T must match the parent's params type or the block fails with a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewGroup.LayoutParams> View.updateLayoutParams(block: T.() -> Unit) {
        val params = layoutParams as T
        block(params)
        layoutParams = params
    }

    // Visible maps to VISIBLE, hidden maps to GONE
    private var View.isVisible: Boolean
        get() = visibility == View.VISIBLE
        set(value) {
            visibility = if (value) View.VISIBLE else View.GONE
        }

    companion object {
        /**
         * This is how callers supply the required "path" extra, either a local path or an http(s)
         * URL.
         */
        @JvmStatic
        fun open(context: Context, path: String) {
            context.startActivity(Intent(context, VideoPlayerActivity::class.java).apply {
                putExtra("path", path)
            })
        }
    }
}
