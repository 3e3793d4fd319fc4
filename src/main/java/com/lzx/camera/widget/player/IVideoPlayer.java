package com.lzx.camera.widget.player;

/**
 * Implemented by a view that resizes itself to the decoded video's geometry, including the sample
 * aspect ratio sarNum:sarDen.
 */
public interface IVideoPlayer {


    /**
     * 设置视频的宽高
     *
     * @param videoWidth  视频宽
     * @param videoHeight 视频高
     */
    void setSurfaceSize(int videoWidth, int videoHeight, int visibleWidth, int visibleHeight, int sarNum, int sarDen);

}
