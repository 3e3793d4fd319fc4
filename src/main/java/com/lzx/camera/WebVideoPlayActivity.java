/*
 * Plays a single video path in a UniversalVideoView with a UniversalMediaController, launched
 * through startActivity with a "path" extra. onCreate binds the views, reads the path and runs
 * initView, which sets up the video and then the back button. initVideo attaches the controller,
 * calls start, and registers this activity for scale changes and a completion listener. The path
 * itself is set later, in a runnable posted to the video container, once the container has a width
 * for sizing the window. Fullscreen is driven by the video view through onScaleChange, which
 * switches the container between full size and cachedHeight. Rotation shows or hides the
 * controller and the title.
 */
package com.lzx.camera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.lzx.camera.gpsplayer.DisplayUtils;
import com.lzx.camera.gpsplayer.UniversalMediaController;
import com.lzx.camera.gpsplayer.UniversalVideoView;

public class WebVideoPlayActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {

    /**
     * While running, this message sends itself again every second. Completion and the back button
     * both remove it from the queue.
     */
    public static final int GET_PLAY_TIME = 1;
    public static final int GET_POINTS = 2;

    ImageView wpBack;

    RelativeLayout atitleRelalayout;

    //=======播放=======
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    FrameLayout mVideoLayout;

    // 当前video路径
    private String path;

    private boolean isFullscreen; //是否全屏
    private int cachedHeight; //播放窗口高度


    /**
     * Created with the no-argument constructor during field setup, so it is bound to the looper of
     * the thread that builds the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GET_PLAY_TIME:
                    //轮询时间
                    Message message = handler.obtainMessage(GET_PLAY_TIME);
                    handler.sendMessageDelayed(message, 1000);
                    break;
                case GET_POINTS:
                    // Logs only whether the message data has an "angle" entry; its value is not
                    // used.
                    Log.d("874210", "handleMessage:  ---------------   " + (msg.getData().get("angle") == null));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 当前视频播放完成
    public static boolean PLAY_END;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_video_play);
        ButterKnife.bind(this);
        DisplayUtils.setStatusBar(this, getResources().getColor(R.color.uvv_black));
        // The path is read before initView, because the runnable posted in setVideoAreaSize hands
        // it to the video view.
        path = getIntent().getStringExtra("path");
        Log.d("745641323", "onCreate:  ---------------  " + path);
        initView();
    }

    public static void startActivity(Context context, String path) {

        Intent intent = new Intent(context, WebVideoPlayActivity.class);

        intent.putExtra("path", path);

        context.startActivity(intent);
    }


    private void initView() {
        initVideo();
        initEvent();
    }

    private void initVideo() {

        mVideoView.setMediaController(mMediaController);
        setVideoAreaSize(); //调整播放窗口大小
        mVideoView.setVideoViewCallback(this);

        //开始播放
        mVideoView.start();

        // Completion stops the one-second GET_PLAY_TIME polling. It sets PLAY_END, which is static
        // and so outlives this activity instance.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeMessages(GET_PLAY_TIME);
                PLAY_END = true;
            }
        });
    }

    /**
     * 调整播放窗口大小
     */
    private void setVideoAreaSize() {
        // Posting defers the sizing until the container is laid out; before layout, getWidth
        // returns 0.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // The height keeps a 720:405 shape. For example, a width of 1080 gives 1080 × 405
                // / 720 = 607.5, truncated to 607. This value is kept for leaving fullscreen.
                cachedHeight = (int) (width * 405f / 720f);

                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The path is set only after start was called in initVideo, and only once the size
                // is known.
                mVideoView.setVideoPath(path);
                mVideoView.requestFocus();
            }
        });
    }

    /**
     * 屏幕旋转监听
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int orientation = config.orientation;
        // Any orientation other than landscape, including undefined, shows the controller and
        // title again.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: //全屏
                mMediaController.setVisibility(View.GONE);
                atitleRelalayout.setVisibility(View.GONE);
                break;
            default: //竖屏
                atitleRelalayout.setVisibility(View.VISIBLE);
                mMediaController.setVisibility(View.VISIBLE);
                break;
        }
    }

    //======页面点击事件=====
    private void initEvent() {

        wpBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The polling message is removed before leaving so the handler does not keep
                // posting after the screen closes.
                handler.removeMessages(GET_PLAY_TIME);
                onBackPressed();
            }
        });
    }

    /**
     * Called by the video view when it enters or leaves fullscreen. In fullscreen the container
     * fills its parent; otherwise it returns to the height cached by setVideoAreaSize.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);

        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
        }
        switchTitleBar(!isFullscreen);

    }


    private void switchTitleBar(boolean show) {
        // getSupportActionBar is null when the theme has no action bar, and then this does
        // nothing.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is closed rather than paused, so nothing in this class resumes playback when
        // the activity returns.
        mVideoView.closePlayer();
    }

    /**
     * This and the other player callbacks below are required by VideoViewCallback and do nothing.
     */
    @Override
    public void onStart(MediaPlayer mp) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {

    }

    @Override
    public void onPause(MediaPlayer mp) {

    }
}
