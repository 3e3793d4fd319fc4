/*
 * Queues camera commands and status updates as messages and delivers them to an SJCamera on this
 * handler's thread. The camera is held only through a weak reference. The public send and sync
 * methods post messages tagged with a MSG_ constant. handleMessage reads the camera back, drops
 * the message if release has run or the camera is gone, and calls the matching camera method. The
 * battery refresh reposts itself every SJCamera.BATTERY_STATE_TIME until stopRefreshBatteryStatus
 * removes it, NEED_BATTERY_STATE is false when a tick runs, or release clears the queue.
 */
package com.lzx.camera.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lzx.camera.ly.LYCamera;

import java.lang.ref.WeakReference;

public class CameraHandler extends Handler{
    /**
     * Checked on each battery tick; when false the tick only logs and schedules nothing, so the
     * loop ends until startRefreshBatteryStatus is called again.
     */
    public boolean NEED_BATTERY_STATE = true;  //刷新电池状态

    public static final int MSG_CAM_EVENT = 1;//发出指令
    public static final int MSG_CAM_RECORD_TIME = 2;//同步录像时间
    public static final int MSG_CAM_REFRESH_BATTERY_STATUS = 3;//刷新电池状态
    public static final int MSG_CAM_DISCONNECT = 4; //相机连接丢失
    public static final int MSG_CAM_REFRESH_CONFIG = 5; //刷新相机配置
    public static final int MSG_CAM_REFRESH_RESOLUTION = 6; //刷新分辨率
    public static final int MSG_CAM_REFRESH_STREAM = 7; 
    private WeakReference<SJCamera> mCamera;
    /**
     * Set by release and never cleared, so any message sent afterwards is still queued but ignored
     * in handleMessage.
     */
    private boolean isRelease;

    public CameraHandler(SJCamera camera) {
        mCamera = new WeakReference<>(camera);
    }

    public void sendCamEvent(int event) {
        Log.d("1231313213", "sendCamEvent: --------------------   发送指令到预览页");
        sendCamEvent(event, null, 0);
    }

    public void sendCamEvent(int event, Bundle data) {
        sendCamEvent(event, data, 0);
    }

    /**
     * timeout is a delay in milliseconds, where 0 delivers as soon as the queue reaches it; the
     * return value is sendMessageDelayed's, false when the message could not be queued.
     */
    public boolean sendCamEvent(int event, Bundle data, long timeout) {
        // Only a pending event with the same code is removed: removeMessages matches obj by
        // identity, so the code is stored as its interned string, one object per code; an event
        // sent again before the earlier one runs replaces it.
        removeMessages(MSG_CAM_EVENT, String.valueOf(event).intern());
        Message message = obtainMessage();
        message.what = MSG_CAM_EVENT;
        message.arg1 = event;
        // The code is stored in obj so removeMessages can match it; arg1 is what handleMessage
        // reads.
        message.obj = String.valueOf(event).intern();
        // data may be null; Message.getData then returns a new empty Bundle, so the camera never
        // receives null.
        message.setData(data);
        Log.d("1231313213", "sendCamEvent: --------------------   发送出去");

        boolean sent = sendMessageDelayed(message, timeout);
        Log.d("1231313213", "sendCamEvent:  -----------------------   消息是否发送成功    "+sent);
        return sent;
    }


    public void syncCameraRecordTime(String timer) {
        // Only the latest time is kept: a time not yet delivered is dropped in favour of this one.
        removeMessages(MSG_CAM_RECORD_TIME);
        Message message = obtainMessage();
        message.what = MSG_CAM_RECORD_TIME;
        message.obj = timer;
        sendMessage(message);
    }


    public void stopRefreshBatteryStatus(){
        removeMessages(MSG_CAM_REFRESH_BATTERY_STATUS);
    }

    public void startRefreshBatteryStatus(){
        // Starts the chain with an immediate tick; each tick schedules the next one in
        // handleMessage.
        sendEmptyMessage(MSG_CAM_REFRESH_BATTERY_STATUS);
    }

    public void syncCameraLostConnection() {
        sendEmptyMessage(MSG_CAM_DISCONNECT);
    }

    public void syncCameraResolutionChange() {
        sendEmptyMessage(MSG_CAM_REFRESH_RESOLUTION);
    }

    public void syncRefreshConfig(){
        sendEmptyMessage(MSG_CAM_REFRESH_CONFIG);
    }
    

    public void release() {
        isRelease = true;
        // A null token removes every pending message and callback of this handler.
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SJCamera camera = mCamera.get();
        if (camera == null || isRelease) {
            return;
        }
        switch (msg.what) {
            case MSG_CAM_EVENT:
                Log.d("1231313213","handleMessage: -------------   把event 消息通过mCamera 发送出去");
                camera.sendCamEvent(msg.arg1, msg.getData());
                break;
            case MSG_CAM_RECORD_TIME:
                camera.syncCameraRecordTime((String) msg.obj);
                break;
            case MSG_CAM_REFRESH_BATTERY_STATUS:
               if(NEED_BATTERY_STATE){
                   // While a command is in progress the tick sleeps one second on this handler's
                   // thread, so other messages on the same looper wait that long.
                   if(camera.IsCMD){
                       try {
                           Thread.sleep(1000);
                           Log.d("timercount","handleMessage: -------------------  遇到功能指令正在发送，");

                           Log.d("timercount","handleMessage: -------------------  刷新电池状态");
                           camera.refreshBatteryStatus();
                           // The next tick is scheduled only after a refresh, so the loop runs for
                           // as long as refreshes succeed.
                           sendEmptyMessageDelayed(MSG_CAM_REFRESH_BATTERY_STATUS,SJCamera.BATTERY_STATE_TIME);
                       } catch (InterruptedException e) {
                           e.printStackTrace();
                       }

                   }else {

                       Log.d("timercount","handleMessage: -------------------  刷新电池状态");
                       camera.refreshBatteryStatus();
                       sendEmptyMessageDelayed(MSG_CAM_REFRESH_BATTERY_STATUS,SJCamera.BATTERY_STATE_TIME);
                   }
               }else {

                   Log.d("timercount","handleMessage: ------------------- 不 刷新电池状态");
               }
                break;
            case MSG_CAM_DISCONNECT:
                camera.syncCameraLostConnection();
                break;
            case MSG_CAM_REFRESH_RESOLUTION:
                camera.syncCameraResolutionChange();
                break;
            case MSG_CAM_REFRESH_CONFIG:
                camera.syncRefreshCameraConfig();
                break;
            // No sender of this message appears here; it forwards the stream refresh event to the
            // camera.
            case MSG_CAM_REFRESH_STREAM:
               camera.sendCamEvent(LYCamera.REFRESH_NEED_STREAM);
                break;
            default:
                break;
        }
    }
}
