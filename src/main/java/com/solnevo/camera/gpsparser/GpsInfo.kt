/*
 * Parses one comma-separated GPS record into public fields. Records with fewer than 17 fields keep
 * every default, unparseable numbers become 0, and the raw coordinates pass through
 * Converter.convert before being stored.
 */
package com.solnevo.camera.gpsparser

import com.solnevo.camera.gpsparser.map.Converter

class GpsInfo(data: String) {
    var mYear = 0
    var mMonth = 0
    var mDay = 0
    var mHour = 0
    var mMinute = 0
    var mSecond = 0
    var id = ""

    var status = ' '
    var nSind = ' '
    var eWInd = ' '

    var hour = 0
    var minute = 0
    var second = 0

    var year = 0
    var month = 0
    var day = 0
    var speed = 0f
    var angle = 0f

    var gsensorX = 0
    var gsensorY = 0
    var gsensorZ = 0

    var latitude = 0.0
    var longitude = 0.0

    init {
        val fields = data.split(",")

        println("==================================size:$data")

        // Field order: 0 id, 1-3 hour, minute and second, 4-6 year, month and day, 7 status, 8
        // nSind, 9 eWInd, 10-11 raw coordinates, 12 speed, 13 angle, 14-16 gsensor axes; extra
        // fields are ignored.
        if (fields.size >= 17) {
            id = fields[0];
            hour = toInt(fields[1])
            minute = toInt(fields[2])
            second = toInt(fields[3])
            year = toInt(fields[4])
            month = toInt(fields[5])
            day = toInt(fields[6])
            status = toChar(fields[7])
            nSind = toChar(fields[8])
            eWInd = toChar(fields[9])
            speed = toFloat(fields[12])
            angle = toFloat(fields[13])
            gsensorX = toInt(fields[14])
            gsensorY = toInt(fields[15])
            gsensorZ = toInt(fields[16])
            val xl = Converter.convert(toDouble(fields[10]), toDouble(fields[11]))
            latitude = xl.latitude
            longitude = xl.longitude
        }
    }

    /**
     * True when either coordinate is exactly 0.0, which includes every record shorter than 17
     * fields.
     */
    fun isEmpty(): Boolean = latitude == 0.0 || longitude == 0.0

    override fun toString(): String {
        return String.format(
            "[id=%s,year=%s,month=%s,day=%s,hour=%s,minute=%s,second=%s,speed=%s,angle=%s,latitude=%s,longitude=%s,status=%s]",
            id,
            year,
            month,
            day,
            hour,
            minute,
            second,
            speed,
            angle,
            latitude,
            longitude,
            status
        )
    }

    private fun toInt(value: String): Int {
        // Any text that is not a plain integer, such as "" or "1.5", becomes 0.
        return value.toIntOrNull() ?: 0
    }

    private fun toFloat(value: String): Float {
        return value.toFloatOrNull() ?: 0f
    }

    private fun toDouble(value: String): Double {
        return value.toDoubleOrNull() ?: 0.0
    }

    /**
     * Only the first character is kept, so "AB" gives 'A'; an empty field gives a space, like the
     * defaults.
     */
    private fun toChar(value: String): Char = if (value.isEmpty()) ' ' else value.toCharArray().first()
}
