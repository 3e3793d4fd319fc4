/*
 * Callback for sideways flings, given the picture index after the fling changed it.
 */
package com.lzx.camera.widget.vlc._interface;

public interface PlayerTouchListener {
    void touchToRight(int viewType);

    void touchToLeft(int viewType);
}
