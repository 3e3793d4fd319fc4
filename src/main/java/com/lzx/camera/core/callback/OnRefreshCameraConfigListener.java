/*
 * Declares a single no-argument callback for implementers to receive.
 */
package com.lzx.camera.core.callback;

public interface OnRefreshCameraConfigListener {
    void onRefreshCameraConfig();
}
