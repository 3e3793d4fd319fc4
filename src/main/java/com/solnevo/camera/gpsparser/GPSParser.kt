/*
 * Wraps a native library, loaded when the object is first used, that reads GPS records from the
 * file at path; parse splits the native text on "|" into one GpsInfo per record.
 */
package com.solnevo.camera.gpsparser

object GPSParser {
    init {
        System.loadLibrary("mp4Parser-lib")
    }

    fun hasGps(path: String): Boolean {
        var rs = false
        try {
            // Only a native result of 1 counts as true; an exception also yields false.
            rs = 1 == hasGPS(path)
        } catch (_: Exception) {
        }
        return rs
    }

    fun parse(path: String): List<GpsInfo> {
        var gpsStr = ""
        try {
            gpsStr = parserGPS(path)
        } catch (e: Exception) {
            return emptyList<GpsInfo>()
        }

        if (gpsStr.isEmpty()) {
            return emptyList<GpsInfo>()
        }

        val gpsMsgs = gpsStr.split("\\|".toRegex())
        if (gpsMsgs.isEmpty()) {
            return emptyList<GpsInfo>()
        }

        val gpsInfos = mutableListOf<GpsInfo>()
        for (temp in gpsMsgs) {
            val gpsInfo = GpsInfo(temp)
            gpsInfos.add(gpsInfo)
        }

        println("==gps:${gpsInfos.joinToString()}")
        return gpsInfos
    }

    private external fun hasGPS(path: String): Int
    external fun parserGPS(path: String): String
}
