/*
 * Callback reporting whether playback has finished, as one boolean.
 */
package com.lzx.camera.widget.player;

public interface PlayerStateListener {
    void isFinish(boolean isFinish);
}
