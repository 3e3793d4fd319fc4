package com.lzx.camera.ly;

/**
 * Hears every reply of the camera's command protocol, on the main thread.
 */
public interface ResponseCallback {
    /**
     * It runs on the main thread, so it may touch views but must not block.
     */
    void onResponseCallback(LYCamResponse response);
}
