/*
 * Receives countdown ticks and the start and stop signals from CountTimerWrapper.
 */
package com.lzx.camera.core;

public interface CountDownCallback {
    void onCountDown(int time);
    void onStartCountdwon();
    void onStopCountdown();
}
