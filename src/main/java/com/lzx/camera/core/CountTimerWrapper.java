/*
 * Runs a countdown and a separate count-up timer on one main-looper Handler and reports through
 * CountDownCallback and CountCallback. The countdown starts reporting after a 1.5 s lead and
 * counts down once a second. It then signals stop and, if an event was given, sends that event
 * through CameraHandler; with loop set it restarts after 1.4 s. The count-up reports a rising
 * value every second until stopCount or release. Both timers share mHandler, so stopping either
 * one means removing its message codes.
 */
package com.lzx.camera.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 倒计时工具类
 */
public class CountTimerWrapper {
    private static final int MSG = 1;
    private static final int MSG_COUNT = 4;
    private static final int CALL_START = 2;
    private static final int CALL_STOP = 3;
    private CountDownCallback mCallback;
    private CountCallback mCountCallback;
    private boolean loop;
    private int count;

    private int maxCount;
    private int mainCount;
    /**
     * -1 means no event; only values of 0 or more are sent when a countdown ends.
     */
    private int mPostEvent = -1;
    private CameraHandler mCameraHandler;

    public CountTimerWrapper(CameraHandler handler) {
        mCameraHandler = handler;

    }

    public void setCountdownCallback(CountDownCallback callback){
        mCallback = callback;
    }

    public void setCountCallback(CountCallback callback){
        mCountCallback = callback;
    }

    public void startCountdown(int count, boolean loop){
        startCountdown(count, loop, -1);
    }

    public void startCountdown(int count, boolean loop, int event){
        this.loop = loop;
        maxCount = count;
        this.count = count;
        mPostEvent = event;
        // A countdown already running restarts from the new count, because the fields are
        // overwritten and its pending tick is removed.
        mHandler.sendEmptyMessage(CALL_START);
        mHandler.removeMessages(MSG);
        mHandler.sendEmptyMessageDelayed(MSG, 1500);
    }

    public void startCount(){
        startCount(0);
    }

    public void startCount(int timer){
        mainCount = timer;
        mHandler.removeMessages(MSG_COUNT);
        // A zero delay still routes the first report through the main looper, like every later
        // report.
        mHandler.sendEmptyMessageDelayed(MSG_COUNT, 0);
    }

    public void stopCount(){
        mHandler.removeMessages(MSG_COUNT);
    }

    public void stopCountdown(){
        mHandler.removeMessages(MSG);
        mHandler.removeMessages(CALL_START);
        // onStopCountdown is posted even when no countdown is running.
        mHandler.sendEmptyMessage(CALL_STOP);
    }

    /**
     * Because mCountCallback is null after this, a later count-up message neither reports nor
     * reschedules.
     */
    public void release(){
        mCallback = null;
        mCountCallback = null;
        mHandler.removeMessages(MSG);
        mHandler.removeMessages(MSG_COUNT);
        mHandler.removeMessages(CALL_START);
        mHandler.removeMessages(CALL_STOP);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG){
                // Example: startCountdown(3, false) reports 3 from CALL_START, then 3, 2 and 1 at
                // 1.5 s, 2.5 s and 3.5 s; at 4.5 s count is 0, so it is reset to 3 and stop is
                // signalled.
                if(count <= 0){
                    count = maxCount;
                    if(mCallback != null){
                        mCallback.onStopCountdown();
                    }

                    if(mCameraHandler != null && mPostEvent >= 0){
                        mCameraHandler.sendCamEvent(mPostEvent);
                    }

                    if(loop){
                        mHandler.removeMessages(MSG);
                        mHandler.removeMessages(CALL_START);
                        // Both CALL_START and MSG are delayed by 1.4 s, so the next round's start
                        // report and its first tick arrive together.
                        mHandler.sendEmptyMessageDelayed(CALL_START, 1400);
                        mHandler.sendEmptyMessageDelayed(MSG, 1400);
                    }
                    return;
                }

                if(mCallback != null){
                    mCallback.onCountDown(count);
                }
                count--;
                sendEmptyMessageDelayed(MSG, 1000);
            }else if(msg.what == CALL_START){
                if(mCallback != null){
                    mCallback.onCountDown(maxCount);
                    mCallback.onStartCountdwon();
                }

            }else if(msg.what == CALL_STOP){
                if(mCallback != null){
                    mCallback.onStopCountdown();
                }
            }else if(msg.what == MSG_COUNT){
                if(mCountCallback != null){
                    // The value is reported before it is incremented: startCount(5) reports 5, 6,
                    // 7 and so on.
                    mCountCallback.countTimer(mainCount++);
                    // The next tick is scheduled only while a callback is set, so clearing the
                    // callback ends the loop.
                    mHandler.sendEmptyMessageDelayed(MSG_COUNT, 1000);
                }
            }
        }
    };

}
