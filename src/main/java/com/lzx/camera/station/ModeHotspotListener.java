/*
 * Callback that receives the hotspot a user entered in StationModeHelper.
 */
package com.lzx.camera.station;

public interface ModeHotspotListener {
    void getHotspot(Hotspot hotspot);
}
