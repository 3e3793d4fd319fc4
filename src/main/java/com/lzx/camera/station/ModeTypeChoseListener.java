/*
 * Callback told which mode the user picked in StationModeHelper.
 */
package com.lzx.camera.station;

public interface ModeTypeChoseListener {
    void modeChoseCallBack(int modeType);
}
