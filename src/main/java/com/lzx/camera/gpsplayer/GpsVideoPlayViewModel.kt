/*
 * Keeps a GPS overlay in step with video playback by mapping playback progress to a record index:
 * index = position / duration × record count. startGpsInfoParse first sends the whole path up to
 * the current point, then runs a one-second loop in the given lifecycle scope that reports the
 * current speed and position. Starting again cancels the previous loop, so only one runs at a
 * time, and stopGpsInfoParse ends it.
 */
package com.lzx.camera.gpsplayer

import androidx.lifecycle.LifecycleCoroutineScope
import com.solnevo.camera.gpsparser.GpsInfo
import com.lzx.camera.gpsparser.GPSParserTools
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GpsVideoPlayViewModel constructor(
    private val scope: LifecycleCoroutineScope, private val event: Event
) {

    private var gpsModels = emptyArray<GpsInfo>()

    private var lastExecuteJob: Job? = null

    private var processGpsInfoReady = false

    interface Event {
        val position: Long
        val duration: Long
        fun onCoordinatePathReset(history: List<GpsInfo>)
        fun onCoordinatePathChange(info: GpsInfo, list: List<GpsInfo>)
        fun onSpeedChange(speed: Int)
    }


    fun loadVideo(videoPath: String) {
        println("ffffff")
        gpsModels = GPSParserTools.parse(videoPath) ?: emptyArray()
        startGpsInfoParse()
    }

    fun startGpsInfoParse() {
        if (gpsModels.isEmpty()) {
            return
        }
        val history = getHistoryGps()
        processGpsInfoReady = history.isNotEmpty()
        if (!processGpsInfoReady) {
            event.onCoordinatePathReset(emptyList())
        } else {
            val current = history.last()
            // A point at 0.0 longitude or latitude is treated as no fix and not shown.
            if (current.longitude != 0.0 && current.latitude != 0.0) {
                event.onCoordinatePathChange(current, history)
            }
        }
        // Cancelling first keeps a repeated start from leaving two loops running.
        lastExecuteJob?.cancel()
        lastExecuteJob = scope.launch {
            while (true) {
                processGpsInfo()
                delay(1000)
            }
        }
    }

    fun stopGpsInfoParse() {
        lastExecuteJob?.cancel()
    }

    //获取播放当前点所经过的所有gps轨迹点
    private fun getHistoryGps(): List<GpsInfo> {
        return mutableListOf<GpsInfo>().apply {
            // Example: at 30 s of 60 s with 120 records this takes indices 0 to 59 and leaves out
            // empty records.
            for (i in 0 until (event.position * 1f / event.duration * gpsModels.size).toInt()) {
                val item = gpsModels[i]
                if (!item.isEmpty()) {
                    add(item)
                }
            }
        }
    }


    private fun processGpsInfo() {
        if (gpsModels.isEmpty()) {
            return
        }
        val fraction = event.position * 1f / event.duration
        // When position equals duration the index equals the record count, so getOrNull gives null
        // and this tick does nothing.
        val info = gpsModels.getOrNull((fraction * gpsModels.size).toInt()) ?: return


        // Negative speeds become 0 and fractions are dropped, e.g. 12.7 is reported as 12.
        event.onSpeedChange(info.speed.coerceAtLeast(0f).toInt())

        println("===info:$info")
        if (info.longitude != 0.0 && info.latitude != 0.0) {
            // An empty list marks a single new point, unlike the full history sent when parsing
            // starts.
            event.onCoordinatePathChange(info, emptyList())
        }
    }
}
