package com.solnevo.camera.gpsparser.map

/**
 * Turns the camera's raw NMEA coordinates (latitude ddmm.mmmm, longitude dddmm.mmmm) into decimal
 * degrees, e.g. 2232.5000 becomes 22.541666…
 */
object Converter {

    class Coordinate(val latitude: Double, val longitude: Double)

    fun convert(latitude: Double, longitude: Double): Coordinate =
        Coordinate(toDegrees(latitude), toDegrees(longitude))

    private fun toDegrees(nmea: Double): Double {
        /**
         * toInt truncates toward zero, so the whole degrees also come out right for negative
         * values.
         */
        val degrees = (nmea / 100).toInt()
        /**
         * Example: 2232.5 gives 22 + 32.5 / 60 = 22.5417.
         */
        return degrees + (nmea - degrees * 100) / 60
    }
}
