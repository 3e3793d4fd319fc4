/*
 * Declares a callback that receives an Android Message together with its SJCamera.
 */
package com.lzx.camera.core.callback;

import android.os.Message;

import com.lzx.camera.core.SJCamera;

/**
 * 用以监听Command消息接收
 */
public interface CamHandlerMessageCallback {
    void camHandlerMessage(SJCamera camera, Message msg);
}
