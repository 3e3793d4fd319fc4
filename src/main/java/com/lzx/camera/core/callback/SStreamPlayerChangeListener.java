/*
 * Declares one callback that receives a boolean finished flag.
 */
package com.lzx.camera.core.callback;

public interface SStreamPlayerChangeListener {
    void isFinish(boolean isFinish);
}
