/*
 * Hosts a SurfaceView that a libVLC MediaPlayer draws into; play() builds the player lazily
 * through init and stop() tears it down. The two-argument constructor builds the VLC event
 * listener, which turns player states into the isPlaying flag, progress-overlay broadcasts, camera
 * refreshes and finish callbacks, and turns TimeChanged events into percent and time-text reports.
 * onStart and onStop set a visibility flag that play, pause and restart require, while isNeedstop
 * tells requested stops and pauses apart from unexpected ends. Horizontal flings cycle a 0 to 3
 * index shown on a cover image and passed to a touch listener, and the surface size follows either
 * a 16:9 share of the display width or the video's own layout.
 */
package com.lzx.camera.widget.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lzx.camera.R;
import com.lzx.camera.core.SJCamera;
import com.lzx.camera.core.callback.SStreamPlayerTouchListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * 封装SurfaceView用来显示视频
 */
public class SStreamPlayer extends FrameLayout implements IVideoPlayer, GestureDetector.OnGestureListener {
    /**
     * Values sent as the "Message" extra by sendMessage: SHOW_PROGRESS when play() starts,
     * DIMISS_PROGRESS once the player first reaches state 3, or when play() has nothing to start.
     */
    private final int DIMISS_PROGRESS = 0;
    private final int SHOW_PROGRESS = 1;
    /**
     * SurfaceHolder
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * Gets a report only when the whole-percent position changes.
     */
    private PlayerProgressListener playerProgressListener;

    /**
     * Told isFinish(true) only when the player reports state 6.
     */
    private PlayerStateListener playerStateListener;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 16:9
     */
    private static final float FIX_16_9 = 16 / 9f;

    /**
     * Best Fit
     */
    private static final int SURFACE_BEST_FIT = 0;

    /**
     * 横向满屏
     */
    private static final int SURFACE_FIT_HORIZONTAL = 1;

    /**
     * 竖向满屏
     */
    private static final int SURFACE_FIT_VERTICAL = 2;

    /**
     * 填充
     */
    private static final int SURFACE_FILL = 3;

    /**
     * 16:9
     */
    private static final int SURFACE_16_9 = 4;

    /**
     * 4:3
     */
    private static final int SURFACE_4_3 = 5;

    /**
     * 原始
     */
    private static final int SURFACE_ORIGINAL = 6;

    /**
     * 当前展示模式
     */
    private int mCurrentSize = 0;
    /**
     * 媒体库接口
     */
    private LibVLC mLibVLC;

    /**
     * vlc回调接口
     */
    private MediaPlayer.EventListener eventListener;
    /**
     * 视频播放
     */
    private MediaPlayer mediaPlayer;

    /**
     * Created once by init and kept after stop(), so a replay reuses the same view.
     */
    private SurfaceView mSurfaceView;
    /**
     * vlc视频输出
     */
    private IVLCVout vlcVout;

    /**
     * vlc输出回调接口
     */
    private IVLCVout.Callback callback;

    /**
     * 视频路径
     */
    private String path;

    private Media media;
    /**
     * 是否正在播放
     */
    private boolean isPlaying;

    /**
     * Set only by setSurfaceSize and read by changeSurfaceSize; while they are 0 the size
     * calculation is skipped.
     */
    private int mVideoHeight, mVideoWidth, mVideoVisibleWidth, mVideoVisibleHeight, mSarDen, mSarNum;

    int oldHeight = 0;

    private GestureDetector mDetector;

    private ImageView imageView;

    /**
     * Index from 0 to 3 chosen by flings, starting at 2; each value picks one cover image.
     */
    private int currentViewLinkType = 2;
    //可见性
    private boolean isVisibility;
    //控制播放进度回调的频率
    private int lastProgress = 0;
    /**
     * Holds the newest computed percent; compared with lastProgress so that equal readings are not
     * reported twice.
     */
    private int newestProgress = 0;
    /**
     * Refreshed when playback ends without stop() or pause(); while null, no refresh happens.
     */
    private SJCamera camera;
    //播放页面禁止声音
    public boolean disableAudio = false;
    //是否主动停止了视频
    private boolean isNeedstop;
    /**
     * Only a flag: setPlayerFull and exitFull change it, isFull and isFullScreen read it, and no
     * layout change follows from it.
     */
    private boolean IsFull;

    /**
     * Last frame height from VLC's onNewLayout, used with videoWidth to scale the surface height.
     */
    private int videoHight;

    private int videoWidth;

    private SStreamPlayerTouchListener sStreamPlayerTouchListener;

    public SStreamPlayer(Context context) {
        super(context);
        // Kept for the system services and broadcasts used later.
        mContext = context;
        mDetector = new GestureDetector(mContext, this);
    }

    public void setStreamPlayerTouchListener(SStreamPlayerTouchListener sStreamPlayerTouchListener) {
        this.sStreamPlayerTouchListener = sStreamPlayerTouchListener;
    }


    /**
     * Only this constructor sets up the VLC listeners; a player built with the one-argument
     * constructor leaves them null.
     */
    public SStreamPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Playback changes are read from the player's state on each event, not from the event
        // type.
        eventListener = new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {

                try {
                    // The !isPlaying check sends the dismiss broadcast once per start, not on
                    // every event while the player stays in state 3.
                    if (mediaPlayer.getPlayerState() == 3 && !isPlaying) {
                        isPlaying = true;
                        sendMessage(DIMISS_PROGRESS);
                    } else if (mediaPlayer.getPlayerState() == 5 || mediaPlayer.getPlayerState() == 6 || mediaPlayer.getPlayerState() == 7 || mediaPlayer.getPlayerState() == 4) {
                        // States 4 to 7 all clear isPlaying, which lets restart() play again.
                        isPlaying = false;
                        // An unexpected end of playback, meaning neither stop() nor pause() was
                        // called, asks the camera to refresh.
                        if (!isNeedstop && !isPlaying && camera != null) {
                            camera.refresh();
                        }
                        // Of these states, only state 6 reports a finish to the state listener.
                        if (mediaPlayer.getPlayerState() == 6) {
                            if (playerStateListener != null) {
                                playerStateListener.isFinish(true);
                            }
                        }
                    }
                    // Only a TimeChanged event carries the position; other events would read as 0.
                    if (playerProgressListener != null && event.type == MediaPlayer.Event.TimeChanged) {
                        // The event's changed time is the current position in ms.
                        long position = event.getTimeChanged();
                        String currentTime = changeTime(position);
                        // For example, at 30000 ms of 120000 ms, progress = 25. A length of 0, as
                        // of a live stream, gives progress 0.
                        float fraction = (float) (position * 1.0 / (mediaPlayer.getLength() * 1.0));
                        newestProgress = mediaPlayer.getLength() > 0 ? (int) (fraction * 100) : 0;

                        // Reporting only on a change caps calls at one per percent: 29.4% and
                        // 29.9% both give 29, so the second is dropped.
                        if (newestProgress != lastProgress) {
                            lastProgress = newestProgress;
                            playerProgressListener.setProgress(newestProgress, currentTime, changeTime(mediaPlayer.getLength()));
                            // After 100 is reported both are reset to 0, so any later reading
                            // other than 0, even 100 again, is reported.
                            if (lastProgress == 100) {
                                lastProgress = 0;
                                newestProgress = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception while handling an event is logged here and kept from leaving
                    // the listener.
                    Log.d("vlc-1231313213", e.toString());
                }


            }
        };

        callback = new IVLCVout.Callback() {
            @Override
            public void onSurfacesCreated(IVLCVout vlcVout) {

            }

            @Override
            public void onSurfacesDestroyed(IVLCVout vlcVout) {

            }

            // Sizes the surface to the full display width with a height kept in the video's
            // proportion: a 1920x1080 frame on a display 1080 wide gives ceil(1080*1080/1920) =
            // ceil(607.5) = 608.
            public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {

                try {
                    videoWidth = width;
                    videoHight = height;
                    Point point = new Point();
                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    // getSize gives the app's usable area, unlike the getRealSize call in
                    // updateSurfaceViewSize.
                    wm.getDefaultDisplay().getSize(point);
                    ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
                    params.width = point.x;
                    params.height = (int) Math.ceil((float) videoHight * (float) point.x / (float) videoWidth);
                    mSurfaceView.setLayoutParams(params);
                } catch (Exception e) {
                    // On a failure here the surface keeps its previous size and the error is only
                    // logged.
                    Log.d("vlc-newlayout", e.toString());
                }
            }
        };

        mDetector = new GestureDetector(mContext, this);

    }

    /**
     * @description 设置SurfaceView宽高，以及初始化一些属性
     */
    private void init(Context context) {
        // Each step is guarded by a null check, so repeated play() calls reuse what exists; after
        // stop() has cleared the player and holder, only those are rebuilt.
        if (mSurfaceView == null) {
            mSurfaceView = new SurfaceView(context);
            // Width fills the frame and height wraps until updateSurfaceViewSize or onNewLayout
            // sets it; the view is centred in the frame.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(mSurfaceView, lp);
        }
        if (mSurfaceHolder == null) {
            mSurfaceHolder = mSurfaceView.getHolder();
            mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
            mSurfaceHolder.setKeepScreenOn(true);
        }
        // An empty list rather than null, so a first LibVLC is made through the options
        // constructor.
        ArrayList<String> options = new ArrayList<String>();
        if (mLibVLC == null) {
            // The shared instance from LibVLCUtil; stop() only drops this reference to it.
            mLibVLC = LibVLCUtil.getLibVLC(getContext(), options);
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer(mLibVLC);
            // The output is bound to the surface and the layout callback added before attachViews,
            // so the callback is in place when the views attach.
            vlcVout = mediaPlayer.getVLCVout();
            vlcVout.addCallback(callback);
            vlcVout.setVideoView(mSurfaceView);
            vlcVout.attachViews();
        }
        // Runs on every init, resetting the 16:9 height even when the player already existed.
        updateSurfaceViewSize();
    }

    /**
     * @description 播放/重新播放
     */
    public void play(String path, SJCamera camera) {
        this.camera = camera;
        this.path = path;
        // Cleared so that an end of playback not asked for triggers a camera refresh again.
        isNeedstop = false;
        init(mContext);
        // Reset so that the next state-3 event sends the dismiss broadcast.
        isPlaying = false;
        sendMessage(SHOW_PROGRESS);
        // Nothing plays with an empty path or before onStart(); the progress overlay is then shown
        // and at once dismissed.
        if (!TextUtils.isEmpty(path) && isVisibility) {
            media = new Media(mLibVLC, Uri.parse(this.path));
            if (disableAudio) {
                media.addOption(":no-audio");
            }
            // Caches 600 ms of network and file input.
            media.addOption(":network-caching=600");
            media.addOption(":file-caching=600");
            media.addOption(":codec=all");
            mediaPlayer.setMedia(media);
            // The local reference is released right after setMedia, and media is not used again
            // here.
            media.release();
            // Set on each play because stop() clears the listener.
            mediaPlayer.setEventListener(eventListener);
            mediaPlayer.play();
            mSurfaceView.setKeepScreenOn(true);
        } else {
            sendMessage(DIMISS_PROGRESS);
        }
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the display width, so the 16:9 size is recalculated.
        updateSurfaceViewSize();
    }

    /**
     * vlc画布大小调整
     */
    private void updateSurfaceViewSize() {

        // Nothing to size before init has created the player and view.
        if (mediaPlayer == null || mSurfaceView == null) {
            return;
        }
        IVLCVout vlcVout = mediaPlayer.getVLCVout();

        Point point = new Point();

        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);

        // Uses the full display width: 1080 gives a height of (int)(1080 / 1.7777778) = 607 and an
        // aspect ratio of "1080:607".
        int width = point.x;
        int height = (int) (width / FIX_16_9);

        vlcVout.setWindowSize(width, height);
        mediaPlayer.setAspectRatio(width + ":" + height);
        // Scale 0 lets VLC fit the video into the window.
        mediaPlayer.setScale(0);

        // Only the height changes; the width keeps what init or onNewLayout set.
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        params.height = height;
        mSurfaceView.setLayoutParams(params);


    }

    public void onStart() {
        // Visibility gates play, pause and restart, but not stop.
        isVisibility = true;
    }


    public void onStop() {
        isVisibility = false;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isFullScreen() {
        return IsFull;
    }

    public void setPlayerFull() {
        IsFull = true;
    }

    public void exitFull() {
        IsFull = false;
    }

    public boolean isFull() {
        return IsFull;
    }

    /**
     * Works whenever a player exists, paused or not yet playing, visible or not; it fully tears
     * down the player so the next play() rebuilds it through init.
     */
    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer != null) {
                Log.d("965658956552", "stop: -------------------------     停止了播放预览视频");
                // Set before stopping, so the states the stop raises in the listener ask for no
                // refresh.
                isNeedstop = true;
                mediaPlayer.stop();
                mediaPlayer.setMedia(null);
                mediaPlayer.release();
                mediaPlayer.setEventListener(null);
                mediaPlayer = null;
                isPlaying = false;
                // Only this reference is dropped; LibVLCUtil keeps the shared instance for the
                // next init.
                mLibVLC = null;
                // Detaching the output frees the surface for the player that the next init binds
                // to it.
                vlcVout.removeCallback(callback);
                vlcVout.detachViews();
                vlcVout = null;
                media = null;
                // Cleared so that init reads the holder again; the SurfaceView itself is kept.
                mSurfaceHolder = null;
            }
        }
    }

    public void pause() {
        // Needs a playing and visible player; otherwise it does nothing.
        if (isPlaying() && isVisibility) {
            if (mediaPlayer != null) {
                // Cleared at once rather than waiting for the state-4 event, so restart() works
                // straight away.
                isPlaying = false;
                // A pause asked for is no unexpected end, so the Paused event asks for no refresh.
                isNeedstop = true;
                mediaPlayer.pause();
            }
        }
    }

    public void setSurfaceViewMacth() {
        if (mSurfaceView != null) {
            // Replaces the params with MATCH_PARENT both ways, which also drops the centre gravity
            // set in init; later resizes change these new params.
            mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void restart() {
        // Resumes only a paused player that still exists; after stop() a new play() is needed.
        // isPlaying is set again by the next state-3 event.
        if (!isPlaying && isVisibility) {
            if (mediaPlayer != null) {
                isNeedstop = false;
                mediaPlayer.play();
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view keeps getting the move and up events the detector needs
        // to see a fling, even though onDown returns false.
        mDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 点击拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture from child views only when the detector reports it handled; here that
        // is a fling that reached the touch listener.
        return mDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * 滑动回调
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        Log.d("456132", "onFling:  ---------------------2222");
        // Does nothing without a cover image.
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // A start x greater than the end x is a leftward fling, which moves the index up with
            // 3 wrapping to 0; otherwise it moves down with 0 wrapping to 3. For example, a left
            // fling at 3 shows image_0.
            if (motionEvent.getX() - motionEvent1.getX() > 0) {
                currentViewLinkType += 1;
                if (currentViewLinkType > 3) {
                    currentViewLinkType = 0;
                }
            } else {
                currentViewLinkType -= 1;
                if (currentViewLinkType < 0) {
                    currentViewLinkType = 3;
                }
            }
            switch (currentViewLinkType) {
                case 0:
                    imageView.setImageResource(R.mipmap.image_0);
                    break;
                case 1:
                    imageView.setImageResource(R.mipmap.image_1);
                    break;
                case 2:
                    imageView.setImageResource(R.mipmap.image_2);
                    break;
                case 3:
                    imageView.setImageResource(R.mipmap.image_3);
                    break;
            }
            if (sStreamPlayerTouchListener != null) {
                // The listener is told the fling's direction, as the index moved above.
                if (motionEvent.getX() - motionEvent1.getX() > 0) {
                    sStreamPlayerTouchListener.touchToLeft(currentViewLinkType);
                } else {
                    sStreamPlayerTouchListener.touchToRight(currentViewLinkType);
                }
                // Reports the fling handled only when a touch listener exists; with just a cover
                // set, the image changes but false is returned.
                return true;
            }

        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    private void changeSurfaceSize() {
        // get screen size
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);


        int dw = point.x;
        int dh = point.y;

        boolean portrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Portrait keeps the whole picture inside the screen; landscape fills the screen,
        // stretching the picture to its shape.
        if (portrait) {
            mCurrentSize = SURFACE_BEST_FIT;
        } else {
            mCurrentSize = SURFACE_FILL;
        }

        // swap screen sides when they don't match the orientation
        double dw2, dh2;
        // The screen sides are swapped when they disagree with the current orientation.
        if ((dw > dh && portrait) || (dw < dh && !portrait)) {
            dw2 = dh;
            dh2 = dw;
        } else {
            dw2 = dw;
            dh2 = dh;
        }

        // Skipped until setSurfaceSize has given a non-zero video size and the screen has a size.
        if (dw2 * dh2 != 0 && mVideoWidth * mVideoHeight != 0) {
            // calculate aspect ratio
            double vw = mSarDen == mSarNum ? mVideoVisibleWidth : (double) mVideoVisibleWidth * mSarNum / mSarDen;
            double ar = vw / mVideoVisibleHeight;

            // calculate display aspect ratio
            double dar = dw2 / dh2;

            switch (mCurrentSize) {
                case SURFACE_BEST_FIT:
                    // For best fit on a 1080x1920 portrait screen, dar = 0.5625 < 1.333, so dh2 =
                    // 1080 / 1.333 = 810 and the width stays 1080.
                    if (dar < ar)
                        dh2 = dw2 / ar;
                    else
                        dw2 = dh2 * ar;
                    break;
                case SURFACE_FIT_HORIZONTAL:
                    dh2 = dw2 / ar;
                    break;
                case SURFACE_FIT_VERTICAL:
                    dw2 = dh2 * ar;
                    break;
                case SURFACE_FILL:
                    break;
                case SURFACE_16_9:
                    ar = 16.0 / 9.0;
                    if (dar < ar)
                        dh2 = dw2 / ar;
                    else
                        dw2 = dh2 * ar;
                    break;
                case SURFACE_4_3:
                    ar = 4.0 / 3.0;
                    if (dar < ar)
                        dh2 = dw2 / ar;
                    else
                        dw2 = dh2 * ar;
                    break;
                case SURFACE_ORIGINAL:
                    dh2 = mVideoVisibleHeight;
                    dw2 = vw;
                    break;
            }

            SurfaceView surface = mSurfaceView;

            // The buffer takes the full coded size, while the layout scales it so that only the
            // visible part covers dw2 by dh2; when width equals visible width, this gives
            // 1080x810.
            mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);

            ViewGroup.LayoutParams lp = surface.getLayoutParams();
            lp.width = (int) Math.ceil(dw2 * mVideoWidth / mVideoVisibleWidth);
            lp.height = (int) Math.ceil(dh2 * mVideoHeight / mVideoVisibleHeight);
            surface.setLayoutParams(lp);

            lp = getLayoutParams();
            // The frame is sized to the displayed area, rounded down where the surface was rounded
            // up.
            lp.width = (int) Math.floor(dw2);
            lp.height = (int) Math.floor(dh2);

            setLayoutParams(lp);
            surface.invalidate();
            invalidate();
        }

    }

    @Override
    public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
        // A zero width or height leaves the stored sizes and the layout unchanged.
        if (width * height == 0) {
            return;
        }

        mVideoHeight = height;
        mVideoWidth = width;
        mVideoVisibleHeight = visible_height;
        mVideoVisibleWidth = visible_width;
        mSarNum = sar_num;
        mSarDen = sar_den;

        changeSurfaceSize();
    }

    public void setCurrentViewLinkType(int currentViewLinkType) {
        this.currentViewLinkType = currentViewLinkType;
    }

    public void setCover(ImageView imageView) {
        this.imageView = imageView;
    }


    //发送广播信息
    private void sendMessage(int m) {
        // An implicit broadcast with the action "Protect", carrying SHOW_PROGRESS or
        // DIMISS_PROGRESS as its "Message" extra.
        Intent i = new Intent();
        i.setAction("Protect");
        i.putExtra("Message", m);
        mContext.sendBroadcast(i);
    }


    /**
     * 设置播放进度监听
     */
    public void setPlayerProgressListener(PlayerProgressListener playerProgressListener) {
        this.playerProgressListener = playerProgressListener;
    }

    public String changeTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // GMT keeps the millisecond count from being shifted by the local zone, so it reads as a
        // duration; minutes wrap at 60, so 3725000 ms gives "02:05".
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(time);
    }

    public void setPlayerStateListener(PlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    //调整播放进度
    public void setPlayerProgress(int progress) {
        // Uses mediaPlayer unchecked, so call it only between play() and stop(); 25 on a 120000 ms
        // video seeks to 30000 ms, computed in long.
        long setPos = progress * (mediaPlayer.getLength()) / 100;
        mediaPlayer.setTime(setPos);
    }

}
