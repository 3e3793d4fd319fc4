/*
 * Extends VideoView so that start, pause and full-screen toggling also notify an optional
 * VideoViewCallback and refresh an attached UniversalMediaController. The MediaPlayer is captured
 * when the video is prepared and passed along with start, pause and buffering events. Before
 * preparation or after closePlayer it is null. Full screen is only a flag here, and the callback
 * decides what to do with it.
 */
package com.lzx.camera.gpsplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that works with UniversalMediaController and reports start, pause, buffering and the
 * switch to and from full screen to its callback.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback mCallback;
    private UniversalMediaController mController;
    private MediaPlayer mMediaPlayer;
    private boolean mFullscreen;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The player exists only once the video is prepared, so the buffering listener is
        // installed here.
        setOnPreparedListener(mp -> {
            mMediaPlayer = mp;
            mp.setOnInfoListener((player, what, extra) -> {
                if (mCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mCallback.onBufferingStart(player);
                } else if (mCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mCallback.onBufferingEnd(player);
                }
                return false;
            });
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        mController = controller;
        // The link runs both ways: the controller sends its taps to this view, and this view
        // refreshes the controller's icons.
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void start() {
        super.start();
        // If start runs before the video is prepared, mMediaPlayer is still null, so callbacks
        // must accept a null player.
        if (mCallback != null) mCallback.onStart(mMediaPlayer);
        if (mController != null) mController.update();
    }

    @Override
    public void pause() {
        super.pause();
        if (mCallback != null) mCallback.onPause(mMediaPlayer);
        if (mController != null) mController.update();
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        // Only the flag changes here; any resizing is left to the callback.
        mFullscreen = fullscreen;
        if (mCallback != null) mCallback.onScaleChange(fullscreen);
        if (mController != null) mController.update();
    }

    /**
     * Stops playback and frees the player.
     */
    public void closePlayer() {
        stopPlayback();
        // Later start or pause calls then pass null to the callback instead of the stopped player.
        mMediaPlayer = null;
        if (mController != null) mController.update();
    }
}
