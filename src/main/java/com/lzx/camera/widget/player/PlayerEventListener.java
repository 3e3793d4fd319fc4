/*
 * Callback taking one int event type from the player.
 */
package com.lzx.camera.widget.player;

public interface PlayerEventListener {

    /**
     * libvlc返回时间
     */
    void playerEvent(int type);



}
