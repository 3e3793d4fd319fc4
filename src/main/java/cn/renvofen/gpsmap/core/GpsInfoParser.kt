package cn.renvofen.gpsmap.core

import com.solnevo.camera.gpsparser.GpsInfo

/**
 * Holds the GPS records parsed from one video and reports them to its event once parsed.
 */
class GpsInfoParser(val event: Event) {

    interface Event {
        fun onGpsInfoParseComplete(models: List<GpsInfo>)
    }

    var gpsModels: List<GpsInfo> = emptyList()

    var isStarted = false
        private set

    /**
     * This only sets the flag; gpsModels is filled from outside.
     */
    fun start() {
        isStarted = true
    }
}
