/*
 * Camera update callbacks: recording time as text, mode and resolution changes, lost connection,
 * battery level, numbered events.
 */
package com.lzx.camera.core.callback;

import android.os.Bundle;

public interface OnCameraListener {
    void onCameraRecordTime(String time);
    void onCameraModeChange();
    void onCameraResolutionChange();
    void onCameraLostConnection();
    void onCameraEvent(int event,Bundle args);
    void onCameraBatteryChange(int power);
}
