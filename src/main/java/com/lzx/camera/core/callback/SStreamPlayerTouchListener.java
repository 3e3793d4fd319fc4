/*
 * Declares two callbacks, each given an int index, for leftward and rightward touches.
 */
package com.lzx.camera.core.callback;

public interface SStreamPlayerTouchListener {
    void touchToLeft(int index);

    void touchToRight(int index);
}
