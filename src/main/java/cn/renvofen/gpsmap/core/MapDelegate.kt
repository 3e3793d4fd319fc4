/*
 * Contract for a map backend: a one-time setup with a marker icon, the fragment to host, an update
 * per fix with its path, and a rebuild from history, plus shared path styling and zoom.
 */
package cn.renvofen.gpsmap.core

import android.app.Fragment
import android.content.Context
import android.graphics.Color
import androidx.annotation.DrawableRes
import com.solnevo.camera.gpsparser.GpsInfo

abstract class MapDelegate(
        val pathColor: Int = Color.RED,
        val pathWidth: Float = 15f,
        var mapZoom: Float = 15f
) {
    abstract fun initialize(context: Context, @DrawableRes icon: Int)
    abstract fun getMapFragment(): Fragment
    abstract fun updateLocation(info: GpsInfo, list: List<GpsInfo>)
    abstract fun reset(history: List<GpsInfo>)
}
