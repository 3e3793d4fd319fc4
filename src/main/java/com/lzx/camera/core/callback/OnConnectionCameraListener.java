/*
 * Connection outcome callbacks: an error, success with a CameraInfoModel, or an SD card problem
 * carrying an error code.
 */
package com.lzx.camera.core.callback;

import com.lzx.camera.core.CameraInfoModel;

public interface OnConnectionCameraListener {
    void onCannectionToCameraError();
    void onConnectionToCameraSuccess(CameraInfoModel camera);

    /**
     * 连上相机，但是sd卡文件系统未知，需要提示用户格式化sd卡
     */
    void onCameraSdcardUnknownFormat(int errCode);

}
