/*
 * Parses the referenced file on the IO dispatcher, stores the result on the parser, reports it
 * through the event and only then starts the parser.
 */
package cn.renvofen.gpsmap.core

import com.solnevo.camera.gpsparser.GPSParser
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun GpsInfoParser.loadGpsModels(file: Ref.ObjectRef<String>) {
    gpsModels = withContext(Dispatchers.IO) { GPSParser.parse(file.element) }
    event.onGpsInfoParseComplete(gpsModels)
    start()
}
