/*
 * Turns the GPS parser's text for a video into GpsInfo records, one per '|'-separated piece; any
 * exception or empty result gives null instead of throwing.
 */
package com.lzx.camera.gpsparser

import com.solnevo.camera.gpsparser.GPSParser
import com.solnevo.camera.gpsparser.GpsInfo
import kotlin.jvm.JvmStatic

object GPSParserTools {

    @JvmStatic
    fun hasGps(path: String): Boolean {
        return try {
            val infos = this.parse(path)
            if (infos != null) {
                println("==========hasGps ${infos.size}")
            }
            // The video counts as having GPS when any record's status is 'A' in either case; a
            // null parse gives false.
            infos?.any { it.status == 'A' || it.status == 'a' } == true
        } catch (e: Exception) {
            false
        }
    }


    fun parse(path: String): Array<GpsInfo>? {
        val data = try {
            GPSParser.parserGPS(path)
        } catch (e: Exception) {
            return null
        }
        if (data.isNullOrEmpty()) {
            return null
        }
        val split = data.split(Regex("\\|"))
        if (split.isEmpty()) {
            return null
        }
        return split.map { GpsInfo(it) }.toTypedArray().apply {
            println("==gps:${this.joinToString()}")
        }
    }
}
