/*
 * Base activity that treats landscape as fullscreen. A button with id exo_fullscreen, looked up
 * when a layout resource is set, switches the requested orientation between sensor portrait and
 * sensor landscape. The configuration change that follows hides the system bars or restores the
 * earlier flags. Back leaves fullscreen first instead of closing the activity, and subclasses can
 * override both hooks.
 */
package m.mifan.exoplayer

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

open class FullscreenChangeActivity : AppCompatActivity() {

    private var isFullscreen = false
    protected var viewFullscreenButton: ImageView? = null

    private var originalSystemUIVisibility = -1

    protected fun isFullscreen(): Boolean {
        // Derived from the requested orientation rather than the isFullscreen field, which is
        // written but not read here.
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    protected fun setFullscreen(value: Boolean) {
        isFullscreen = value
        requestedOrientation = if (!value) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Only this overload wires the button; a layout set through another setContentView
        // overload leaves it null.
        viewFullscreenButton = findViewById(R.id.exo_fullscreen)
        viewFullscreenButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setFullscreen(!isFullscreen())
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onFullscreenChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    protected open fun onFullscreenChange(full: Boolean) {
        // -1 means "not yet saved": the flags in place at the first change are captured once and
        // restored every time the screen returns to portrait.
        if (originalSystemUIVisibility == -1) {
            originalSystemUIVisibility = window.decorView.systemUiVisibility
        }
        window.decorView.systemUiVisibility = if (full) (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) else originalSystemUIVisibility
    }

    protected open fun onExitFullscreenAction() {
        setFullscreen(false)
    }

    override fun onBackPressed() {
        if (isFullscreen()) onExitFullscreenAction() else super.onBackPressed()
    }
}
