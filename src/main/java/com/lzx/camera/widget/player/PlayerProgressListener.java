/*
 * Callback for percent progress with current and total time text.
 */
package com.lzx.camera.widget.player;

public interface PlayerProgressListener {
    void setProgress(int progress, String currentTime,String totalTime);
}
