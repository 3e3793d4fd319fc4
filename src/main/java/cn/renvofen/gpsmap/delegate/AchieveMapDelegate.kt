/*
 * Draws a GPS track on a Google Maps fragment as a rotated marker at the current fix and a
 * geodesic polyline through the stored points. The map arrives asynchronously in initialize, and
 * updateLocation does nothing until it has. Each update removes and re-adds the marker and
 * polyline rather than editing them. reset clears the stored path, then replays the history
 * through updateLocation.
 */
package cn.renvofen.gpsmap.delegate

import android.app.Fragment
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.annotation.DrawableRes
import cn.renvofen.gpsmap.core.MapDelegate
import com.solnevo.camera.gpsparser.GpsInfo
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap

class AchieveMapDelegate(
        pathColor: Int = Color.RED,
        pathWidth: Float = 15f,
        mapZoom: Float = 15f
) : MapDelegate(pathColor, pathWidth, mapZoom) {

    private val mapFragment: MapFragment = MapFragment()
    /**
     * Set only inside the getMapAsync callback, so every use first checks isInitialized.
     */
    private lateinit var mapConfig: GoogleMap
    /**
     * One options object is reused for every marker: draggable and icon are set once, position and
     * rotation on each update.
     */
    private val markerOption: MarkerOptions = MarkerOptions()
    private var lastMark: Marker? = null
    /**
     * Points of the drawn path; fixes whose isEmpty() is true are never added.
     */
    private val latLngList = mutableListOf<LatLng>()
    private var lasPolyLine: Polyline? = null

    override fun getMapFragment(): Fragment {
        return mapFragment
    }

    override fun initialize(context: Context, @DrawableRes icon: Int) {
        mapFragment.getMapAsync { map ->
            mapConfig = map
            mapConfig.moveCamera(CameraUpdateFactory.zoomTo(mapZoom))
            //设置ui
            val uiSettings = mapConfig.uiSettings
            uiSettings.isZoomControlsEnabled = false
            // Keeps mapZoom in step with the user's zoom, so later camera moves keep it.
            mapConfig.setOnCameraChangeListener { position -> mapZoom = position.zoom }
            markerOption.draggable(false)
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, icon)))
        }
    }

    override fun updateLocation(info: GpsInfo, list: List<GpsInfo>) {
        if (!this::mapConfig.isInitialized) return
        // A non-empty list replaces the stored path; an empty list keeps it and only the new fix
        // is appended.
        if (list.isNotEmpty()) {
            latLngList.clear()
            latLngList.addAll(list
                    .filter { !it.isEmpty() }
                    .map { LatLng(it.latitude, it.longitude) })
        }
        val latLng = LatLng(info.latitude, info.longitude)
        if (!info.isEmpty()) {
            latLngList.add(latLng)
        }
        mapConfig.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, mapZoom, 0f, 0f)))
        markerOption.position(latLng)
        lastMark?.remove()
        markerOption.rotation(info.angle)
        lastMark = mapConfig.addMarker(markerOption)
        lasPolyLine?.remove()
        // An empty fix still moves the camera and marker, but the old line has been removed and no
        // new one is drawn.
        if (info.isEmpty()) return
        lasPolyLine = mapConfig.addPolyline(PolylineOptions()
                .addAll(latLngList)
                .geodesic(true)
                .endCap(RoundCap())
                .startCap(RoundCap())
                .width(pathWidth)
                .color(pathColor))
    }

    override fun reset(history: List<GpsInfo>) {
        latLngList.clear()
        lasPolyLine?.remove()
        if (history.isNotEmpty()) {
            // The path up to the newest fix, which then takes the camera and the marker.
            updateLocation(history.last(), history.dropLast(1))
        } else {
            updateLocation(GpsInfo(""), emptyList())
        }
    }
}
