/*
 * Declares a single no-argument callback for implementers to receive.
 */
package com.lzx.camera.core.callback;

/**
 * 相机断开连接监听
 */
public interface OnCameraDisconnectListener {
    void onCameraDisconnectListener();
}
