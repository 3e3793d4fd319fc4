/*
 * Builds a bottom bar in code: a play/pause button, a stretching spacer and a full-screen button,
 * each forwarding taps to the attached UniversalVideoView. The video view calls update after each
 * start, pause or scale change. update picks each icon from the view's current state.
 */
package com.lzx.camera.gpsplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzx.camera.R;

/**
 * The control bar over a UniversalVideoView: play or pause, and full screen on or off.
 */
public class UniversalMediaController extends FrameLayout {
    private final ImageView mPlayPause;
    private final ImageView mScale;
    private UniversalVideoView mVideoView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        // Black at about 60% opacity (0x99 is 153 of 255).
        bar.setBackgroundColor(0x99000000);
        // Converts 40 dp to pixels, for example 120 px at density 3.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        mPlayPause = new ImageView(context);
        mScale = new ImageView(context);
        LinearLayout.LayoutParams filler = new LinearLayout.LayoutParams(0, size, 1);
        bar.addView(mPlayPause, new LinearLayout.LayoutParams(size, size));
        // The spacer has zero width and weight 1, so it takes all leftover width and pushes the
        // scale button to the right end.
        bar.addView(new FrameLayout(context), filler);
        bar.addView(mScale, new LinearLayout.LayoutParams(size, size));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPlayPause.setOnClickListener(v -> {
            // Taps made before a video view is attached are ignored.
            if (mVideoView == null) return;
            if (mVideoView.isPlaying()) mVideoView.pause();
            else mVideoView.start();
        });
        mScale.setOnClickListener(v -> {
            if (mVideoView != null) mVideoView.setFullscreen(!mVideoView.isFullscreen());
        });
        update();
    }

    void setVideoView(UniversalVideoView videoView) {
        mVideoView = videoView;
        update();
    }

    void update() {
        // With no view attached, both icons fall back to their not-playing, not-full-screen
        // images.
        boolean playing = mVideoView != null && mVideoView.isPlaying();
        mPlayPause.setImageResource(playing ? R.mipmap.uvv_stop_btn : R.mipmap.uvv_player_player_btn);
        boolean fullscreen = mVideoView != null && mVideoView.isFullscreen();
        mScale.setImageResource(fullscreen ? R.mipmap.uvv_star_zoom_in : R.mipmap.uvv_player_scale_btn);
    }
}
