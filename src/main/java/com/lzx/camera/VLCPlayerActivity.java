/*
 * Plays one video path through an OnLineSStreamPlayer view, with play/stop, a seek bar, a
 * fullscreen toggle and tap-to-hide controls. startActivity packs the path and online flag as
 * extras, and onCreate reads them after ButterKnife has filled the view fields. Each onStart calls
 * mPlayer.onStart and then startPlay, which starts playback and registers progress, finish and
 * seek listeners. Player callbacks and the fullscreen toggle never touch the views directly; they
 * send message codes to the main-looper handler, which updates them. Playback is stopped in
 * onPause, onDestroy, from the back button and on any key press other than volume.
 */
package com.lzx.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.lzx.camera.gpsplayer.DisplayUtils;
import com.lzx.camera.widget.player.PlayerInfor;
import com.lzx.camera.widget.player.PlayerProgressListener;
import com.lzx.camera.widget.player.PlayerStateListener;
import com.lzx.camera.widget.vlc.OnLineSStreamPlayer;

import java.lang.reflect.Method;

public class VLCPlayerActivity extends AppCompatActivity {

    OnLineSStreamPlayer mPlayer;
    ImageView ivPlayStop;
    SeekBar seekBar;
    ImageView ivFull;
    LinearLayout playLayoutControl;
    TextView PlayerText;
    TextView PlayerToatalText;
    RelativeLayout titleLayout;
    ImageView backBtn;

    /**
     * startPlay passes this to the player, and the play button uses it only when it is non-empty.
     */
    private String path = "";
    /**
     * True while the title bar and control bar are shown. Each tap on the player view flips it
     * along with both bars.
     */
    private boolean showContral = true;

    /**
     * Passed to mPlayer.play together with the path. onCreate sets it to true when the launching
     * intent carries no such extra.
     */
    private boolean IsOnline;

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void startActivity(Context context, String path, boolean IsOnline) {
        Intent intent = new Intent(context, VLCPlayerActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("IsOnline", IsOnline);
        context.startActivity(intent);
    }

    /**
     * Used only by handler code 6, which writes this value to the seek bar and then adds one each
     * second.
     */
    int elapsedSeconds = 0;

    /**
     * Handler on the main looper. Player callbacks post messages here so every view update runs on
     * the UI thread. The what codes are the constants declared below the handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Every case updates views, which is why all callers send a message here and do not
            // touch the views themselves.
            switch (msg.what){
                case CHANGE_PROGRESS:
                    PlayerInfor playerInfor = (PlayerInfor) msg.obj;
                    // A report with progress 0 leaves the bar where it is, so a zero report cannot
                    // snap the bar back to the start. The time labels are still updated. For
                    // example, a report of (0, "00:05", "01:00") changes only the text.
                    if (playerInfor.getProgress() != 0) {
                        seekBar.setProgress(playerInfor.getProgress());
                        seekBar.setSecondaryProgress(playerInfor.getProgress());
                    }
                    PlayerText.setText(playerInfor.getCurrentTime());
                    PlayerToatalText.setText(playerInfor.getTotalTime());
                    break;
                case START_PLAYER:
                    ivPlayStop.setImageResource(R.mipmap.uvv_stop_btn);
                    break;
                case STOP_PLAYER:
                    ivPlayStop.setImageResource(R.mipmap.uvv_player_player_btn);
                    break;
                case PLAYER_FULL:
                    // Playback pauses before the rotation. setFullScreen then restarts it, because
                    // it restarts the player whenever the player is not playing.
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                    }
                    Log.d("45132131", "handleMessage:  ---------------------  切换横屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setFullScreen(true);
                    // The control bar sits flush with the bottom edge in landscape.
                    // PLAYER_EXIT_FULL gives it back a 100 px margin in portrait.
                    RelativeLayout.LayoutParams paramsControl = (RelativeLayout.LayoutParams) playLayoutControl.getLayoutParams();
                    paramsControl.bottomMargin = 0;
                    playLayoutControl.setLayoutParams(paramsControl);

                    break;
                case PLAYER_EXIT_FULL:
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                    }
                    Log.d("45132131", "handleMessage:  ---------------------  切换竖屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setFullScreen(false);
                    RelativeLayout.LayoutParams paramsControl2 = (RelativeLayout.LayoutParams) playLayoutControl.getLayoutParams();
                    paramsControl2.bottomMargin = 100;
                    playLayoutControl.setLayoutParams(paramsControl2);
                    // Only the portrait path resets the title's top margin to 50; the landscape
                    // path leaves it unchanged.
                    RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                    paramsTitle.topMargin = 50;
                    titleLayout.setLayoutParams(paramsTitle);

                    break;
                case PLAYER_FINISH:
                    // Puts the controls back in their idle state so the play button can start a
                    // new run.
                    seekBar.setProgress(0);

                    PlayerText.setText("00:00");
                    PlayerToatalText.setText("00:00");

                    ivPlayStop.setImageResource(R.mipmap.uvv_player_player_btn);
                    break;
                // Code 6 has no named constant. Each pass sets the bar to elapsedSeconds,
                // increments it, sleeps one second on this thread and sends code 6 again, so once
                // started it keeps repeating.
                case 6:
                    seekBar.setProgress(elapsedSeconds);
                    elapsedSeconds ++;
                    try {
                        Thread.sleep(1000);
                        handler.sendEmptyMessage(6);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

    /**
     * Message codes for the handler above.
     */
    private static final int CHANGE_PROGRESS = 0;    // 更新播放进度
    private static final int START_PLAYER = 1;       // 开始播放
    private static final int STOP_PLAYER = 2;        // 停止播放
    private static final int PLAYER_FULL = 3;        // 横屏
    private static final int PLAYER_EXIT_FULL = 4;   // 竖屏
    private static final int PLAYER_FINISH = 5;      // 播放结束

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because the binder looks up views in the
        // inflated layout.
        setContentView(R.layout.activity_vlc_layout);
        ButterKnife.bind(this);
        DisplayUtils.setStatusBar(this, getResources().getColor(R.color.uvv_black));

        path = getIntent().getStringExtra("path");
        // getStringExtra returns null when the intent carries no "path" extra.
        IsOnline = getIntent().getBooleanExtra("IsOnline", true);
        Log.d("1235465", "onCreate:  ------------------  " + path);

        // SRC_ATOP tints both the track and the thumb white and keeps their shapes.
        seekBar.getProgressDrawable().setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_ATOP);
        seekBar.getThumb().setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_ATOP);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before finish so it does not continue while the activity is
                // closing.
                if (mPlayer.isPlaying()) {
                    stopPlay();
                }

                VLCPlayerActivity.this.finish();
            }
        });

        mPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two bars are made INVISIBLE, not GONE, so they keep their space in the
                // layout.
                if (showContral) {
                    showContral = false;
                    titleLayout.setVisibility(View.INVISIBLE);
                    playLayoutControl.setVisibility(View.INVISIBLE);
                } else {
                    showContral = true;
                    titleLayout.setVisibility(View.VISIBLE);
                    playLayoutControl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The player gets its own onStart before startPlay. Because onPause stops playback, each
        // return to the foreground starts it again from here.
        mPlayer.onStart();
        startPlay();
    }

    /**
     * Receives clicks from the two buttons the view binder attaches, and picks the action by view
     * id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play_stop_start:
                // 停止播放
                if (mPlayer.isPlaying()) {
                    Log.d("1235465", "onViewClicked:  -------------  stop");
                    stopPlay();

                    // The bar and time labels are reset here at once. The icon change is done by
                    // the STOP_PLAYER message.
                    seekBar.setProgress(0);

                    PlayerText.setText("00:00");
                    PlayerToatalText.setText("00:00");

                    handler.sendEmptyMessage(STOP_PLAYER);
                } else {
                    // 开始播放
                    Log.d("1235465", "onViewClicked:  -------------  start");
                    // Start is skipped when the path is empty, so pressing play with no path does
                    // nothing.
                    if (!path.equals("")) {
                        Log.d("1235465", "onViewClicked:  -----2--------  start");
                        startPlay();
                    }
                }

                break;
            // The icon and the player's own fullscreen state change here first. Rotation, window
            // flags and margins follow when the handler processes the message.
            case R.id.iv_full:
                // 全屏 or 退出全屏
                if (mPlayer.isFullScreen()) {
                    ivFull.setImageResource(R.mipmap.uvv_player_scale_btn);
                    mPlayer.exitFull();
                    handler.sendEmptyMessage(PLAYER_EXIT_FULL);

                    if (checkDeviceHasNavigationBar(this))
                        showBottomUIMenu();
                } else {
                    ivFull.setImageResource(R.mipmap.uvv_star_zoom_in);
                    // The navigation bar is hidden only on devices where
                    // checkDeviceHasNavigationBar reports one.
                    mPlayer.setPlayerFull();
                    handler.sendEmptyMessage(PLAYER_FULL);

                    // 隐藏底部导航栏
                    if (checkDeviceHasNavigationBar(this))
                        hideBottomUIMenu();
                }
                break;
        }
    }

    /**
     * Does nothing if the player field is null.
     */
    private void stopPlay() {
        if (mPlayer != null){
            mPlayer.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopping here is why onStart must call startPlay again when the activity comes back.
        if (mPlayer.isPlaying()){
            stopPlay();
        }
    }

    // 开始播放
    private void startPlay() {

        if (mPlayer == null) return;

        // The player is started before any listener is set, so progress or finish reports that
        // come before the registration below are not routed to the handler.
        mPlayer.play(path, IsOnline, this);

        mPlayer.setPlayerProgressListener(new PlayerProgressListener() {
            @Override
            public void setProgress(int progress, String currentTime, String totalTime) {
                Log.d("1231321546", "setProgress:  ----------------  " + progress);
                // Progress, current time and total time are wrapped in one PlayerInfor so the
                // handler can apply all three in a single CHANGE_PROGRESS message.
                Message msg = new Message();
                msg.what = CHANGE_PROGRESS;
                msg.obj = new PlayerInfor(currentTime, totalTime, progress);
                handler.sendMessage(msg);
            }
        });

        // Only a true finish report is forwarded; a false report is ignored.
        mPlayer.setPlayerStateListener(new PlayerStateListener() {
            @Override
            public void isFinish(boolean isFinish) {
                if (isFinish)
                    handler.sendEmptyMessage(PLAYER_FINISH);
            }
        });

        // 设置进度条监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A seek applies only while playing: the player is paused, moved to the bar's
                // value and restarted. A drag while stopped only moves the bar.
                if (mPlayer.isPlaying()){
                    Log.d("45132131", "onStopTrackingTouch:  ----------------  拖动进度条   " + seekBar.getProgress());
                    mPlayer.pause();
                    mPlayer.setPlayerProgress(seekBar.getProgress());
                    mPlayer.restart();
                }
            }
        });

        // The bar runs from 0 to 100, and onStopTrackingTouch passes its value to
        // setPlayerProgress on that same scale.
        seekBar.setMax(100);

        // Switches the play button to its stop icon now that playback has been requested.
        handler.sendEmptyMessage(START_PLAYER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards the case where the view fields have already been cleared.
        if (mPlayer != null && mPlayer.isPlaying()){
            mPlayer.stop();
        }
    }

    /**
     * Only calls the superclass. Rotation state is set by the PLAYER_FULL and PLAYER_EXIT_FULL
     * handlers instead.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setFullScreen(boolean fullScreen) {

        // FLAG_FULLSCREEN is set or cleared on a copy of the window attributes, and setAttributes
        // applies it. LAYOUT_NO_LIMITS lets the window extend past the screen decorations while in
        // fullscreen.
        if (fullScreen) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // This resumes the playback that the rotation handlers paused just before calling this
        // method.
        if (!mPlayer.isPlaying()) {
            mPlayer.restart();
        }
    }

    // 判断是否存在虚拟导航栏
    public boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // First takes the framework's own config_showNavigationBar value, if that resource exists.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is not part of the public SDK, so it is reached through reflection.
            // Any failure is swallowed and the resource-based answer is kept.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The qemu.hw.mainkeys property overrides the resource value: "1" means hardware keys
            // and no bar, "0" forces a bar, and any other value or null keeps the earlier answer.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * 隐藏虚拟导航栏
     */
    protected void hideBottomUIMenu() {
        Log.d("4152312313", "hideBottomUIMenu:  -------------------   隐藏");

        // Below API 19 there is no immersive mode, so only the navigation bar is hidden. API 11
        // and lower do nothing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // With IMMERSIVE_STICKY, a swipe from the edge brings the bars back only for a short
            // time before they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 显示底部虚拟导航栏
     */
    protected void showBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        // The hide flags are replaced by layout-only flags, so the navigation bar shows again and
        // the layout stays as it was laid out when the bar was hidden.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go straight to default handling and leave playback running.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Every other key stops playback if it is playing, including back, and then still goes
            // to default handling.
            if (mPlayer.isPlaying()){
                stopPlay();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
