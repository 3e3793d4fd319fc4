/*
 * Plays a recorded video while showing its GPS track on a map, a speed dashboard and latitude,
 * longitude, date and time text. onCreate builds the map delegate, the view model and the player,
 * then starts playback of the path from the launching intent. When the player reports it is
 * prepared, the view model loads the same file; play and pause start and stop its GPS parsing, and
 * it pushes speed and coordinates back through the Event callbacks while reading playback position
 * and duration from here. Fullscreen is toggled by requesting an orientation, and the layout
 * follows in onConfigurationChanged; the back arrow, the back key and the fullscreen button share
 * isFullscreen.
 */
package com.lzx.camera.gpsplayer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.renvofen.gpsmap.core.DashboardView5
import cn.renvofen.gpsmap.core.MapDelegate
import cn.renvofen.gpsmap.delegate.AchieveMapDelegate
import com.solnevo.camera.gpsparser.GpsInfo
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.lzx.camera.R
import m.mifan.exoplayer.ExoSimplePlayer

class GpsVideoPlayerActivity : AppCompatActivity(), GpsVideoPlayViewModel.Event, ExoSimplePlayer.Event {

    companion object {

        /**
         * The path travels as the "path" extra and is read back in onCreate, where a missing extra
         * becomes an empty string.
         */
        @JvmStatic
        fun open(context: Context, path: String) {
            val intent = Intent(context, GpsVideoPlayerActivity::class.java)
            intent.putExtra("path", path)
            context.startActivity(intent)
        }
    }

    private lateinit var mapDelegate: MapDelegate
    private lateinit var viewModel: GpsVideoPlayViewModel
    private lateinit var exoSimplePlayer: ExoSimplePlayer
    private lateinit var viewFullscreenButton: ImageView
    /**
     * Tracks the orientation last requested by the fullscreen button, flipped as soon as it is
     * clicked, not the orientation actually reported by the configuration.
     */
    private var isFullscreen: Boolean = false
    private var videoFilePath = ""
    /**
     * -1 means the decor view flags have not been saved yet; setFullScreenUI saves them on its
     * first call so leaving fullscreen can restore them.
     */
    private var originalSystemUIVisibility: Int = -1

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.BLACK
        setContentView(R.layout.activity_gps_video_player)
        findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame)?.apply {
            // 视频长宽比
            setAspectRatio(16.0f / 9.0f)
        }
        // In fullscreen the back arrow only leaves fullscreen, by clicking the fullscreen button;
        // otherwise it closes the screen.
        findViewById<ImageView>(R.id.viewArrowBack).setOnClickListener {
            if (isFullscreen) {
                viewFullscreenButton.performClick()
            } else {
                onBackPressed()
            }
        }
        viewFullscreenButton = findViewById(R.id.exo_fullscreen)
        viewFullscreenButton.setOnClickListener {
            // Only the orientation is requested here; views, resize mode and system bars are
            // changed by setFullScreenUI when onConfigurationChanged reports the new orientation.
            requestedOrientation = if (isFullscreen) {
                // 退出全屏
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                // 进入全屏
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
            isFullscreen = !isFullscreen
        }
        // 设置地图
        setUpMapDelegate(AchieveMapDelegate(Color.RED))
        // The view model must exist before the player starts, because the player's prepare and
        // play callbacks call straight into it.
        viewModel = GpsVideoPlayViewModel(lifecycleScope, this)
        val viewPlayerView: PlayerView = findViewById(R.id.viewPlayerView)
        exoSimplePlayer = ExoSimplePlayer(viewPlayerView, this)
        // Assigned before setSource so that onPrepareComplete hands the view model the same path
        // the player is playing.
        videoFilePath = intent?.getStringExtra("path") ?: ""
        exoSimplePlayer.apply {
            setSource(videoFilePath)
            play()
        }
    }

    private fun setUpMapDelegate(delegate: MapDelegate) {
        // The fragment comes from the delegate and is swapped in through a transaction that commit
        // schedules rather than runs at once.
        fragmentManager.beginTransaction()
                .replace(R.id.viewMapFragmentHost, delegate.getMapFragment())
                .commit()
        // Stored before any GPS callback can arrive, since the callbacks below use mapDelegate
        // without a check.
        mapDelegate = delegate
        delegate.initialize(this, R.drawable.lib_ic_gps_map_car_mark)
    }

    override fun onSpeedChange(speed: Int) {
        findViewById<DashboardView5>(R.id.viewSpeedometer).setVelocity(speed)
    }

    /**
     * Moves the map marker along the path and rewrites the text fields, for example hour 9, minute
     * 5 and second 30 show as "TIME：09:05:30".
     */
    override fun onCoordinatePathChange(info: GpsInfo, list: List<GpsInfo>) {
        mapDelegate.updateLocation(info, list)
        findViewById<TextView>(R.id.viewTextLatitude).text = "LAT：${info.latitude}"
        findViewById<TextView>(R.id.viewTextLongitude).text = "LON：${info.longitude}"
        findViewById<TextView>(R.id.viewTextDate).text =
                "DATE：${info.day.formatIntValue()}/${info.month.formatIntValue()}/${info.year}"
        findViewById<TextView>(R.id.viewTextTime).text =
                "TIME：${info.hour.formatIntValue()}:${info.minute.formatIntValue()}:${info.second.formatIntValue()}"
    }

    /**
     * Pads values below ten with one leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private fun Int.formatIntValue(): String = if (this >= 10) this.toString() else "0${this}"

    override fun onCoordinatePathReset(history: List<GpsInfo>) {
        mapDelegate.reset(history)
    }

    /**
     * Position and duration are read live from the player whenever the view model asks for them.
     */
    override val position: Long
        get() = exoSimplePlayer.getPosition()

    override val duration: Long
        get() = exoSimplePlayer.getDuration()

    override fun onDestroy() {
        super.onDestroy()
        exoSimplePlayer.release()
    }

    override fun onPrepare() {

    }

    override fun onPrepareComplete() {
        // GPS data is loaded only after the player reports it is prepared, not in onCreate.
        viewModel.loadVideo(videoFilePath)
    }

    override fun onPlayStatus(play: Boolean) {
        // GPS parsing follows the play state, so pausing the video also stops updates to the map
        // and dashboard.
        if (play) {
            viewModel.startGpsInfoParse()
        } else {
            viewModel.stopGpsInfoParse()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setFullScreenUI(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    private fun setFullScreenUI(full: Boolean) {
        findViewById<FrameLayout>(R.id.viewMapFragmentHost).visibility = if (full) View.GONE else View.VISIBLE
        // Copies the visibility set on the line above, so the bottom bar always hides and shows
        // together with the map and this line must stay after it.
        findViewById<LinearLayout>(R.id.viewBottomBar).visibility = findViewById<FrameLayout>(R.id.viewMapFragmentHost).visibility
        findViewById<FrameLayout>(R.id.viewPlayerViewContainer).apply {
            val layoutParams = layoutParams
            layoutParams.height = if (full) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setLayoutParams(layoutParams)
        }

        viewFullscreenButton.setImageResource(if (full) R.drawable.exo_controls_fullscreen_exit else R.drawable.exo_controls_fullscreen_enter)

        // 视频内容的适配方式
        val exoPlayerView = findViewById<PlayerView>(R.id.viewPlayerView)
        // In fullscreen the video fills the whole screen; otherwise its width is fixed and its
        // height follows from the aspect ratio.
        exoPlayerView.resizeMode = if (full) {
            AspectRatioFrameLayout.RESIZE_MODE_FILL
        } else {
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        }

        // 隐藏状态栏
        if (originalSystemUIVisibility == -1) {
            // Saved only once, on the first call, so later calls cannot overwrite it with the
            // fullscreen flags.
            originalSystemUIVisibility = window.decorView.systemUiVisibility
        }
        window.decorView.systemUiVisibility = if (full) (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) else originalSystemUIVisibility
    }

    override fun onBackPressed() {
        // Matches the back arrow, so in fullscreen the back key returns to portrait instead of
        // closing the activity.
        if (isFullscreen) {
            viewFullscreenButton.performClick()
        } else {
            super.onBackPressed()
        }
    }
}
