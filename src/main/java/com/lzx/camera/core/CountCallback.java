/*
 * Receives the count-up value from CountTimerWrapper once a second.
 */
package com.lzx.camera.core;

public interface CountCallback {
     void countTimer(int timer);
}
