/*
 * Drives the live-preview and control screen for the camera held by SJCamManager. It plays the
 * preview stream, shows battery, resolution and mode, and sends shutter, mode and resolution
 * commands. Camera callbacks and the "Protect" broadcast feed state back in. Commands set flags
 * such as isChangeResol, isChangeModel or isChangeLink, leaving the screen sets IsOut, and a
 * stream refresh sets IsRefresh; the broadcast's message 0 reads these in a fixed order to decide
 * which controls to re-enable. The static isRecord drives a Timer that blinks the red REC point
 * through the main-thread handler, and closeAll stops blinking and playback before leaving.
 */
package com.lzx.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.lzx.camera.core.CameraHandler;
import com.lzx.camera.core.SJCamManager;
import com.lzx.camera.core.SJCamera;
import com.lzx.camera.core.SJCamera.CamChip;
import com.lzx.camera.core.SJCamera.CamEvent;
import com.lzx.camera.core.SJCamera.CamMode;
import com.lzx.camera.core.SJCameraSettingItem;
import com.lzx.camera.core.callback.OnCameraListener;
import com.lzx.camera.core.callback.SStreamPlayerChangeListener;
import com.lzx.camera.core.callback.SStreamPlayerTouchListener;
import com.lzx.camera.ly.LYCamera;
import com.lzx.camera.medialib.medialist.MediaListActivity;
import com.lzx.camera.utils.ToastUtils;
import com.lzx.camera.widget.CamBatteryWidget;
import com.lzx.camera.widget.CamShutterWidget;
import com.lzx.camera.widget.SimpleTabLinearLayout;
import com.lzx.camera.widget.player.SStreamPlayer;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own toolbar-menu, camera and mode-tab listener, so all three callback sets
 * run on this instance.
 */
public class CamControlActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, OnCameraListener, SimpleTabLinearLayout.TabSelectListener {
    /**
     * Filled by CamControlActivity$$ViewBinder during ButterKnife.bind in onCreate, so these are
     * null before that call.
     */
    Toolbar mToolbar;
    SStreamPlayer mPlayer;
    ProgressBar mLoading;
    TextView mTvPreviewDisabledTip;
    ImageView mIvPreviewDisabledLogo;
    FrameLayout mPreviewDisabledModeView;
    LinearLayout mPreviewArea;
    TextView mTvResulotion;
    CamBatteryWidget mIvBattery;
    ImageView mIvResulotionMenu;
    ImageView cover;
    CamShutterWidget mShutter;
    ImageView mIvMedialib;
    SimpleTabLinearLayout mCamModeTab;
    TextView mTvRecordtime;
    TextView mTvRecordtimePoint;
    View mControlArea;
    View mVRemoteCamSettingIco;
    View content;
    View mPreviewLoaidng;
    RelativeLayout RedPointLayout;
    int width = 0;
    int hight = 0;
    /**
     * Set when the camera's menu-off event arrives. Nothing in this class reads it.
     */
    private boolean mFkSJ7Flag;
    /**
     * Shared camera taken from SJCamManager in onCreate; onDestroy sets it to null, which
     * startPlay's delayed runnable checks.
     */
    private SJCamera mCamera;
    private MyReceiver receiver;
    /**
     * Cached in onPrepareOptionsMenu; while it is still null, allControlWidgetEnable only logs.
     */
    private MenuItem mCamSettings;
    /**
     * isChangeLink, isChangeResol, isChangeModel and IsClickStopRec mark which action the next
     * message 0 of the "Protect" broadcast answers; MyReceiver clears each after acting on it.
     */
    private boolean isChangeLink;
    private boolean isChangeResol;
    private boolean isChangeModel;
    private boolean IsClickStopRec;
    /**
     * Static, so its value outlives this activity instance within the process; syncCamera and
     * openAllTimer read it to resume the blinking REC point.
     */
    public static boolean isRecord;
    private boolean IsOut;
    /**
     * True until the first pause or the first message 0. While it holds, onResume skips reloading
     * the preview because onCreate has already started it.
     */
    private boolean isFirstRun = true;
    /**
     * Set when REFRESH_NEED_STREAM requests a new stream, and cleared by the message 0 that
     * follows.
     */
    private boolean IsRefresh;
    /**
     * timer and timerTask are both null while the point is not blinking; stoptwinklePoint resets
     * them so the next start builds new ones.
     */
    private Timer timer;
    private TimerTask timerTask;
    private CameraHandler mHandler;
    /**
     * Touch-down position kept by dispatchTouchEvent to tell a tap from a drag on release.
     */
    private float mDowX;
    private float mDowY;

    private Runnable mCancelBlackScreenTask = new Runnable() {
        @Override
        public void run() {
            mPreviewLoaidng.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        setContentView(R.layout.activity_control);
        ButterKnife.bind(this);
        // The receiver is registered before the camera check, so onDestroy can unregister it even
        // when the activity finishes at once for lack of a camera.
        register();

        if (!SJCamManager.hasCamera()) {
            finish();
            return;
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCamera = SJCamManager.getCamera();
        mCamera.setCameraListener(this);
        mCamera.startCameraEventlistener();
        mCamera.onResume();
        // The handler belongs to the camera; closeAll and onResume toggle its NEED_BATTERY_STATE
        // flag.
        mHandler = mCamera.mHandler;
        // Controls stay disabled until the broadcast's message 0 reports the stream ready.
        allControlWidgetEnable(false);
        initAll();
        // Only a double camera gets swipe handling and the cover image.
        if (mCamera.isDoublecam) {
            mPlayer.setStreamPlayerTouchListener(new SStreamPlayerTouchListener() {
                @Override
                public void touchToRight(int type) {
                    // isChangeLink tells the next message 0 to re-enable controls, or only the
                    // shutter while recording.
                    isChangeLink = true;
                    stopPlay(0);
                    mCamera.sendCmdChangePlayerUI(type);
                    mPlayer.setCurrentViewLinkType(type);
                }

                @Override
                public void touchToLeft(int type) {
                    isChangeLink = true;
                    stopPlay(1);
                    mCamera.sendCmdChangePlayerUI(type);
                    mPlayer.setCurrentViewLinkType(type);
                }
            });
            mCamera.setPlayerChangeListener(new SStreamPlayerChangeListener() {

                @Override
                public void isFinish(boolean b) {
                    // On a finished view change the thread waits 1000 ms, hides the cover and
                    // calls startPlay, which waits another 500 ms, so the stream starts about 1.5
                    // s later.
                    if (b) {
                        try {
                            Thread.sleep(1000);
                            cover.setVisibility(View.INVISIBLE);
                            startPlay();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mPlayer.setCover(cover);
        }
    }

    /**
     * Reloads the preview after returning from another screen by asking the camera to re-enter its
     * current mode. Record mode is kept and every other mode maps to capture.
     */
    private void openAllTimer() {
        Log.d("timercount", "openAllTimer:  -------------  其他页面返回 刷新" );
        if (isRecord) {
            Log.d("timercount", "openAllTimer:  -------------  其他页面返回 开始闪" );
            startRed();
        }
        // Controls stay disabled until message 0 arrives. Since onPause set IsOut, MyReceiver's
        // IsOut branch normally re-enables them, or only the shutter while recording.
        showLoading(true);
        allControlWidgetEnable(false);
        int currentCameraMode = mCamera.getCameraMode();
        int modeToPlay = currentCameraMode == CamMode.RECORD ? CamMode.RECORD : CamMode.CAPTURE;
        mCamera.changeCameraMode(modeToPlay, null);
    }

    /**
     * Stops the blinking point and playback before leaving the preview. Clearing
     * NEED_BATTERY_STATE makes the next onResume call mCamera.onResume again. Both navigation
     * paths and onPause call it, so it can run twice in a row.
     */
    private void closeAll() {
        stopRed(0);
        stopPlay(2);
        if (mHandler != null) {
            mHandler.NEED_BATTERY_STATE = false;
        }
    }


    private void initAll() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // finish does not destroy the activity at once, so closeAll still runs here to
                // stop playback immediately.
                closeAll();
            }
        });
        mToolbar.setOnMenuItemClickListener(this);
        mCamModeTab.setTabSelectListener(this);
        syncCamera();
    }

    /**
     * Copies the camera state into the UI. The record modes use the video shutter and all others
     * the photo shutter, so time-lapse record gives video and time-lapse capture gives photo.
     */
    private void syncCamera() {
        selectCameraModel(mCamera.getCameraMode());
        mTvResulotion.setText(mCamera.getCurrentResolutionValue());
        int currentCameraMode = mCamera.getCameraMode();
        int shutterShowMode = currentCameraMode == CamMode.RECORD || currentCameraMode == CamMode.RECORD_TIMELAPSE ? CamShutterWidget.MODE_VIDEO : CamShutterWidget.MODE_PHOTO;
        mShutter.changeMode(shutterShowMode);
        mShutter.status(mCamera.isRecording());
        // When the screen opens during a recording, every control but the shutter is disabled, so
        // the only action left is stopping it.
        if (isRecord) {
            allControlWidgetEnable(false);
            setViewEnable(mShutter, true);
            //设置快门为红色且闪烁
            startRed();
        }
        // Audio and the mode tab follow the camera's feature flags; with capture disabled the tab
        // is hidden entirely.
        mPlayer.disableAudio = mCamera.liveViewAudioDisable;
        mCamModeTab.setVisibility(mCamera.captureFeatureDisable ? View.GONE : View.VISIBLE);
    }

    private void selectCameraModel(int mode) {
        // Only capture mode selects the capture tab. Every other mode, including the time-lapse
        // modes, selects the record tab.
        int selectedTabId = mode == CamMode.CAPTURE ? R.id.iv_cam_mode_capture : R.id.iv_cam_mode_record;
        mCamModeTab.setSelectTab(selectedTabId, false);
    }

    /**
     * The spinner and the preview loading overlay always change together.
     */
    private void showLoading(boolean s) {
        mLoading.setVisibility(s ? View.VISIBLE : View.GONE);
        mPreviewLoaidng.setVisibility(s ? View.VISIBLE : View.GONE);
    }

    /**
     * Listens for the "Protect" action, whose integer "Message" extra MyReceiver handles;
     * registered in onCreate and unregistered in onDestroy.
     */
    private void register() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Protect");
        registerReceiver(receiver, filter);
    }

    //控制窗口是否可点击
    private void allControlWidgetEnable(boolean isEnable) {
        if (mCamSettings != null) {
            mCamSettings.setEnabled(isEnable);
        } else {
            Log.d("timercount", "allControlWidgetEnable:  -------------   mCamSettings==null" );
        }
        setViewEnable(mCamModeTab, isEnable);
        setViewEnable(mIvResulotionMenu, isEnable);
        setViewEnable(mIvMedialib, isEnable);
        setViewEnable(mShutter, isEnable);
    }

    private void setViewEnable(View v, boolean isEnable) {
        if (v == null) {
            return;
        }
        // A disabled view is drawn at alpha 0.5 and ignores clicks; an enabled one returns to full
        // opacity.
        v.setAlpha(isEnable ? 1f : 0.5f);
        v.setEnabled(isEnable);
    }

    /**
     * Shows or hides the time-lapse placeholder. A hide request returns early when the placeholder
     * is already gone. Time-lapse capture uses the capture logo and every other mode the record
     * logo.
     */
    private void showTimelapseTip(boolean isShow) {
        if (mPreviewDisabledModeView.getVisibility() == View.GONE && !isShow) {
            return;
        }
        int mode = mCamera.getCameraMode();
        int res = mode == CamMode.CAPTURE_TIMELAPSE ? R.mipmap.ic_capture_timelapse_logo : R.mipmap.ic_record_timelapse_logo;
        mIvPreviewDisabledLogo.setImageResource(res);
        //芯片2的延时拍照模式不改变提示区域的显示状态

        if (mCamera.getCameraMode() == CamMode.CAPTURE_TIMELAPSE && mCamera.getCameraChip() == CamChip.LY) {
            return;
        }

        mPreviewDisabledModeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showResulotionMenu() {
        List<SJCameraSettingItem.Items> resulotionItems = mCamera.getResolution();
        // No dialog appears when the camera reports no resolution list.
        if (resulotionItems == null) {
            return;
        }
        // Dialog index i shows the value of item i, so the chosen position maps straight to
        // changeResolution; the camera's current index is preselected.
        String[] array = new String[resulotionItems.size()];
        for (int i = 0; i < resulotionItems.size(); i++) {
            array[i] = resulotionItems.get(i).value;
        }
        int curitem = mCamera.getCurrentResolutionIndex();
        AlertDialog.Builder ab = new AlertDialog.Builder(this).setSingleChoiceItems(array, curitem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                // isChangeResol tells the next message 0 to re-enable all controls.
                isChangeResol = true;
                mCamera.changeResolution(position, null);
                Log.d("4152312313", "onClick:  --------------   开始隐藏底部");
                dialog.dismiss();
            }
        });
        ab.setNegativeButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling posts to hideNavigationHandler so the navigation bar is hidden again
                // after the dialog.
                hideNavigationHandler.sendEmptyMessage(0);
                dialog.dismiss();
            }
        });
        // The dialog closes only through a choice or the cancel button, not by back or an outside
        // tap.
        ab.setCancelable(false);
        ab.show();
    }

    private void onOpenCamSettingsClick() {
        startActivity(new Intent(this, CamSettingsActivity.class));
    }

    /**
     * Shared handler for every view bound with a click listener; it branches on view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_remote_setting_ico:
                mVRemoteCamSettingIco.setVisibility(View.GONE);
                break;
            case R.id.iv_resulotion_menu:
                showResulotionMenu();
                break;
            case R.id.iv_take:
                // Without an SD card the shutter only shows a toast.
                if (!mCamera.HasSDCard) {
                    Toast.makeText(this, getResources().getString(R.string.no_sd_card), Toast.LENGTH_SHORT).show();
                    return;
                }
                // shutterFinish is cleared here, so further taps do nothing until it is set true
                // again; IsCMD stays true until message 0 clears it.
                if (mCamera.HasSDCard && mCamera.shutterFinish) {
                    mCamera.IsCMD = true;
                    mCamera.shutterFinish = false;
                    allControlWidgetEnable(false);
                    // The command is the opposite of the shutter's state: isStart() true gives
                    // shutter(false), a stop.
                    boolean isStart = !mShutter.isStart();
                    mCamera.shutter(isStart, null);
                    mCamera.getSDCardFreeSpace();
                }
                break;
            case R.id.iv_medialib:
                LYCamera.IsInterrupt=false;
                startActivity(new Intent(this, MediaListActivity.class));
                // Playback and blinking stop once the media list is started; onResume reloads the
                // preview on return.
                closeAll();
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("1235465", "onConfigurationChanged:  -------------------   " + newConfig.orientation);
        // Control-area height, preview padding and record-time margins switch between portrait and
        // landscape values; in landscape the preview has no top or bottom padding.
        mControlArea.getLayoutParams().height = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? getResources().getDimensionPixelSize(R.dimen.control_area_portait_height) : getResources().getDimensionPixelSize(R.dimen.control_area_landscape_height);
        int previewAreaTopPadding = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? getResources().getDimensionPixelSize(R.dimen.preview_area_top2) : 0;
        int previewAreaBottomPadding = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? getResources().getDimensionPixelSize(R.dimen.preview_area_bottom) : 0;
        mPreviewArea.setPadding(mPreviewArea.getPaddingLeft(), previewAreaTopPadding, mPreviewArea.getPaddingRight(), previewAreaBottomPadding);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mTvRecordtime.getLayoutParams();
        // Portrait margins are fixed pixel counts, 8 top and 20 right, while landscape takes them
        // from dimension resources.
        rl.topMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 8 : getResources().getDimensionPixelSize(R.dimen.recorde_time_landscape_top_margin);
        rl.rightMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 20 : getResources().getDimensionPixelSize(R.dimen.recorde_time_landscape_right_margin);
        rl.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        // Turning to portrait with the control area hidden by a landscape tap shows it again and
        // stretches the player to fill its parent; otherwise the player only refits its surface.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && mControlArea.getVisibility() == View.GONE) {
            mControlArea.setVisibility(View.VISIBLE);
            mPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            mPlayer.setSurfaceViewMacth();
        }
        // The toolbar always ends with the same visibility as the control area.
        mToolbar.setVisibility(mControlArea.getVisibility());
    }

    private void setFullScreen(boolean isFull) {
        if (isFull) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Opening settings also stops playback through closeAll; onResume reloads it on return.
        if (id == R.id.menu_cam_settings) {
            onOpenCamSettingsClick();//点击设置
            closeAll();

        }
        // false is returned for every item.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cam_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item is cached so allControlWidgetEnable can switch it with the other controls.
        mCamSettings = menu.findItem(R.id.menu_cam_settings);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCameraBatteryChange(int percent) {
        mIvBattery.setBatteryLevel(percent);
    }

    @Override
    public void onCameraModeChange() {
    }

    @Override
    public void onCameraResolutionChange() {
        refreshResulotionDefaultValue();
    }

    private void refreshResulotionDefaultValue() {
        String currentResolutionValue = mCamera.getCurrentResolutionValue();
        mTvResulotion.setText(currentResolutionValue + "");
    }

    @Override
    public void onCameraLostConnection() {
        // A lost connection shows a Wi-Fi check toast and closes the screen.
        ToastUtils.show(this, R.string.check_wifi);
        finish();
    }

    @Override
    public void onCameraRecordTime(String text) {
        mTvRecordtime.setText("REC");
    }

    /**
     * Built with the no-argument constructor on the activity's thread, so the timer thread's
     * messages run on the main thread. Message 0 shows the REC indicator, message 1 applies isShow
     * to the point, and message 2 hides all three views and clears the label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    RedPointLayout.setVisibility(View.VISIBLE);
                    mTvRecordtime.setVisibility(View.VISIBLE);
                    mTvRecordtimePoint.setVisibility(View.VISIBLE);
                    mTvRecordtime.setText("REC");
                    Log.d("timercount", "handleMessage:  -------------   显示出来" );
                    break;
                case 1:
                    mTvRecordtimePoint.setVisibility(isShow);
                    break;
                case 2:
                    RedPointLayout.setVisibility(View.INVISIBLE);
                    mTvRecordtime.setVisibility(View.INVISIBLE);
                    mTvRecordtimePoint.setVisibility(View.INVISIBLE);
                    mTvRecordtime.setText("");
                    Log.d("timercount", "handleMessage:  -------------   隐藏了" );
                    break;

            }

        }
    };

    private void startRed() {
        // Message 0 is queued before blinking begins, so the indicator is shown before the first
        // toggle 500 ms later.
        handler.sendEmptyMessage(0);
        startTwinklePoint();
        Log.d("timercount", "startRed:  --------------------  开始闪红点" );
    }

    private void stopRed(int type) {
        // type only labels the caller in the log.
        Log.d("timercount", "stopRed:  --------------  " + type );
        handler.sendEmptyMessage(2);
        stoptwinklePoint();
    }

    /**
     * Next visibility of the point, written on the timer thread and read by handler message 1.
     */
    private int isShow;
    private void startTwinklePoint() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each tick flips the point: VISIBLE becomes INVISIBLE and anything else
                    // becomes VISIBLE, applied on the main thread through message 1.
                    isShow= mTvRecordtimePoint.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
                    handler.sendEmptyMessage(1);
                }
            };
            // Scheduled only with a new task: a start while already blinking keeps the running one,
            // as java.util.Timer rejects a task scheduled twice.
            timer.schedule(timerTask, 500, 1000);
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so both references are nulled and
     * startTwinklePoint builds fresh ones next time.
     */
    private void stoptwinklePoint() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Formats seconds as hh:mm:ss. For example, 3725 gives 1 hour with 125 left, then 2 minutes
     * and 5 seconds, so 01:02:05. Hours are not capped at 24.
     */
    public static String time2String(int second) {
        int hh = second / 3600;
        int remain = second % 3600;
        int mm = remain / 60;
        int ss = remain % 60;
        return String.format("%02d:%02d:%02d", hh, mm, ss);
    }

    @Override
    public void onCameraEvent(int event, Bundle bundle) {
        switch (event) {
            // RECORD_START and RECORD_TIMELAPSE_START start the REC blinking and then fall through
            // to the CAPTURE_TIMELAPSE_START steps. All three therefore start the shutter
            // animation and leave only the shutter enabled.
            case CamEvent.RECORD_START:
            case CamEvent.RECORD_TIMELAPSE_START:
                startRed();
                allControlWidgetEnable(false);
                isRecord = true;
            case CamEvent.CAPTURE_TIMELAPSE_START:
                mShutter.start();
                isRecord = true;
                IsClickStopRec = false;
                allControlWidgetEnable(false);
                setViewEnable(mShutter, true);
                // Only plain video start skips the time-lapse placeholder.
                if (event != CamEvent.RECORD_START) {
                    showTimelapseTip(true);
                }
                break;
            // The two time-lapse stops hide the placeholder and then fall through to the
            // RECORD_STOP steps.
            case CamEvent.RECORD_TIMELAPSE_STOP:
            case CamEvent.CAPTURE_TIMELAPSE_STOP:
                showTimelapseTip(false);
            case CamEvent.RECORD_STOP:
                // IsClickStopRec tells the next message 0 to clear isRecord and re-enable all
                // controls.
                IsClickStopRec = true;
                isRecord = false;
                mTvRecordtime.setText("");
                stopRed(1);
                mShutter.stop();
                allControlWidgetEnable(true);
                break;
            // A finished photo only resets the shutter and controls, leaving the REC views
            // untouched.
            case CamEvent.CAPTURE_STOP:
                mShutter.stop();
                allControlWidgetEnable(true);
                break;
            case CamEvent.VIDEO_STREAM_REFRESH:
                // Only the spinner is shown now; startPlay starts the stream 500 ms later.
                mLoading.setVisibility(View.VISIBLE);
                Log.d("timercount", "onCameraEvent:  --------   刷新播放" );
                startPlay();
                break;
            case CamEvent.CAMERA_MODEL_CHANGE:
                selectCameraModel(mCamera.getCameraMode());
                break;
            case CamEvent.STORAGE_RUNOUT:
                ToastUtils.show(this, R.string.storage_runout);
                // The recording has ended, so the point stops blinking.
                isRecord = false;
                stoptwinklePoint();
                mShutter.stop();
                allControlWidgetEnable(true);
                mTvRecordtime.setVisibility(View.INVISIBLE);
                mTvRecordtimePoint.setVisibility(View.INVISIBLE);
                RedPointLayout.setVisibility(View.INVISIBLE);
                break;
            case CamEvent.MENU_ON:
                // While the camera's own menu is on, preview stops and controls stay disabled
                // until MENU_OFF.
                mVRemoteCamSettingIco.setVisibility(View.VISIBLE);
                allControlWidgetEnable(false);
                stopPlay(3);
                break;
            case CamEvent.MENU_OFF:
                mVRemoteCamSettingIco.setVisibility(View.GONE);
                allControlWidgetEnable(true);
                mFkSJ7Flag = true;
                break;
            case CamEvent.BUSY:
                allControlWidgetEnable(false);
                break;
            case CamEvent.IDLE:
                allControlWidgetEnable(true);
                break;
            case CamEvent.SHUTTER_ACTION_ERROR:
                ToastUtils.show(this, R.string.camcore_tip_check_sdcard);
                allControlWidgetEnable(true);
                break;
            case CamEvent.PREVIEW_VIDEO_STOP:
                stopPlay(4);
                break;
            case CamEvent.RESET_CAMERA:
                finish();
                break;
            case LYCamera.REFRESH_NEED_STREAM:
                // The stream is refreshed only when nothing is playing; IsRefresh makes the next
                // message 0 restore controls according to the recording state.
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    IsRefresh = true;
                    Log.d("timercount", "onCameraEvent: -----------  接收到刷新视频流的消息，先停掉播放器");
                    stopPlay(5);
                    Log.d("timercount", "onCameraEvent: --------------  发送刷流指令   ");
                    mCamera.refresh();
                } else {
                    Log.d("timercount", "onCameraEvent: --------------  不刷流");
                }
                break;
            default:
                break;
        }
    }

    private void startPlay() {
        if (mPlayer == null) {
            return;
        }
        // The URL is read and played after 500 ms on the main thread; mCamera is checked at that
        // point because onDestroy may have cleared it.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("timercount", "run: -----------  调播放器播放方法");
                if (mCamera != null) {
                    String url = mCamera.getPreviewVideoUrl();
                    Log.d("timercount", "run: -----------  拿到播放地址了，开始播放方法");
                    mPlayer.play(url, mCamera);
                } else {
                    Log.d("timercount", "run: ----mCamera还没有实例化-------  没拿到播放地址");
                }
            }
        }, 500);
    }

    private void stopPlay(int i) {
        // i only labels the caller in the log; a null player is skipped.
        Log.d("12321313213", "stopPlay:  ----------------   " + i);
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The navigation bar is hidden on every resume where the device has one.
        if (checkDeviceHasNavigationBar(this)) {
            hideBottomUIMenu();
        }
        if (mCamera != null) {
            // NEED_BATTERY_STATE false means closeAll ran since the last resume, so the camera is
            // resumed once and the flag set again.
            if (mHandler != null && !mHandler.NEED_BATTERY_STATE) {
                mHandler.NEED_BATTERY_STATE = true;
                mCamera.onResume();
            }
        }
        // On the first resume onCreate has already started everything. Later resumes reload the
        // preview unless a load is already showing.
        if (!isFirstRun) {
            if (mLoading.getVisibility()!=View.VISIBLE) {
                openAllTimer();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlay(6);
        if (mCamera != null) {
            mCamera.onPause();
        }
        mHandler.NEED_BATTERY_STATE = false;
        // isFirstRun false and IsOut true make the next onResume reload the preview and the next
        // message 0 take the IsOut branch.
        isFirstRun = false;
        IsOut = true;
        closeAll();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The player follows the activity's start and stop.
        mPlayer.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlayer.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera shared through SJCamManager and unregisters the receiver from
        // onCreate.
        SJCamManager.release();
        unregisterReceiver(receiver);
        mCamera = null;
    }

    @Override
    public void onTabSelect(View v) {
        // The capture tab maps to capture mode and any other tab maps to record mode. The command
        // is sent only when the mode actually changes.
        int mode;
        if (v.getId() == R.id.iv_cam_mode_capture) {
            mode = CamMode.CAPTURE;
        } else {
            mode = CamMode.RECORD;
        }
        int currentCameraMode = mCamera.getCameraMode();
        int shutterShowMode = mode == CamMode.RECORD || mode == CamMode.RECORD_TIMELAPSE ? CamShutterWidget.MODE_VIDEO : CamShutterWidget.MODE_PHOTO;
        if (mode != currentCameraMode) {
            // Loading shows and controls stay disabled until message 0, whose isChangeModel branch
            // re-enables them; the shutter switches its video or photo look at once.
            showLoading(true);
            isChangeModel = true;
            allControlWidgetEnable(false);
            mCamera.IsCMD = true;
            mCamera.changeCameraMode(mode, null);
            mShutter.changeMode(shutterShowMode);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //感受性调节参数
        int unchanged = 5;
        // A touch counts as a tap when the release is within 5 pixels of the press on both axes. A
        // press at (100,200) and release at (103,204) is a tap; a release at (106,200) is not.
        int toolbarBottom = mToolbar.getTop() + mToolbar.getHeight();
        int controlAreaTop = mControlArea.getTop();
        switch (ev.getAction()) {
            //点击屏幕后抬起瞬间，产生点击事件
            case MotionEvent.ACTION_UP:
                float x = ev.getX();
                float y = ev.getY();
                if (Math.abs(mDowX - x) <= unchanged && Math.abs(mDowY - y) <= unchanged) {
                    //只有横屏状态下，才可以实现点击全屏显示的逻辑
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (ev.getAction() == MotionEvent.ACTION_UP) {
                            // In landscape, a tap between the toolbar's bottom and the control
                            // area's top shows or hides both together.
                            if (ev.getY() > toolbarBottom && ev.getY() < controlAreaTop) {
                                mToolbar.setVisibility(mToolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                                mControlArea.setVisibility(mToolbar.getVisibility());
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mDowX = ev.getX();
                mDowY = ev.getY();
                break;
        }
        // The event is always passed on, so the views underneath still get their touches.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys pass through untouched; any other key, such as back, stops blinking and
        // playback first.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        }
        closeAll();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any message re-hides the navigation bar if the device has one; the resolution dialog's
     * cancel button posts here.
     */
    Handler hideNavigationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (checkDeviceHasNavigationBar(CamControlActivity.this)) {
                hideBottomUIMenu();
            }
        }
    };

    public boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar;
        Resources rs = context.getResources();
        // Starts from the framework's config_showNavigationBar resource, and from false when that
        // resource is absent.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        } else {
            hasNavigationBar = false;
        }
        //系统属性可覆盖导航栏设置
        try {
            // The qemu.hw.mainkeys property is read through reflection because
            // android.os.SystemProperties is not public API. A value of 1 means no bar and 0 means
            // a bar; any other value or a failure keeps the resource result.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;

    }

    protected void hideBottomUIMenu() {
        Log.d("4152312313", "hideBottomUIMenu:  -------------------   隐藏" );
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

    /**
     * Message 0 means the preview is ready: it hides loading, clears IsCMD and restores controls
     * per the first matching state. The order is first run, a stop-recording click, the
     * resolution, mode, view-link, return and refresh flags, then shutterType 1. Message 1 shows
     * loading and disables controls; a missing extra reads as -1 and is ignored.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final int message = intent.getIntExtra("Message", -1);
            if (message != -1) {
                if (message == 0) {
                    showLoading(false);
                    mCamera.IsCMD = false;
                    // On the first message 0, a running recording leaves only the shutter enabled;
                    // otherwise all controls are enabled.
                    if (isFirstRun) {
                        Log.d("zounaer", "onReceive:  ----------------8" );
                        if (isRecord) {
                            Log.d("zounaer", "onReceive:  ----------------  正在录像 " );
                            isRecord = true;
                            setViewEnable(mShutter, true);
                        } else {
                            isRecord = false;
                            allControlWidgetEnable(true);
                        }
                        isFirstRun = false;
                    } else if (IsClickStopRec) {
                        Log.d("zounaer", "onReceive:  ----------------7" );
                        isRecord = false;
                        IsClickStopRec = false;
                        allControlWidgetEnable(true);
                    } else if (!IsClickStopRec) {
                        // The shutter is enabled before the flags are checked, so it stays usable
                        // even where no branch below re-enables the rest.
                        setViewEnable(mShutter, true);
                        if (isChangeResol) {
                            Log.d("zounaer", "onReceive:  ----------------1" );
                            allControlWidgetEnable(true);
                            isChangeResol = false;
                        } else if (isChangeModel) {
                            Log.d("zounaer", "onReceive:  ----------------2" );
                            allControlWidgetEnable(true);
                            isChangeModel = false;
                        } else if (isChangeLink) {
                            Log.d("zounaer", "onReceive:  ----------------3" );
                            // After a view-link change during recording only the shutter stays
                            // usable.
                            if (isRecord) {
                                setViewEnable(mShutter, true);
                            } else {
                                allControlWidgetEnable(true);
                            }
                            isChangeLink = false;
                        } else if (IsOut) {
                            IsOut = false;
                            if (isRecord) {
                                Log.d("zounaer", "onReceive:  ----------------4.1" );
                                allControlWidgetEnable(false);
                                setViewEnable(mShutter, true);
                            } else {
                                Log.d("zounaer", "onReceive:  ----------------4.2" );
                                allControlWidgetEnable(true);
                            }
                        } else if (IsRefresh) {
                            if (isRecord) {
                                Log.d("zounaer", "onReceive:  ----------------4.3.1" );
                                allControlWidgetEnable(false);
                                setViewEnable(mShutter, true);
                            } else {
                                Log.d("zounaer", "onReceive:  ----------------4.3.2" );
                                allControlWidgetEnable(true);
                            }
                            IsRefresh = false;
                        } else {
                            // With no flag set, the other controls come back only when shutterType
                            // is 1.
                            if (mCamera.shutterType == 1) {
                                Log.d("zounaer", "onReceive:  ----------------5" );
                                allControlWidgetEnable(true);
                            }
                        }
                    }

                } else if (message == 1) {
                    Log.d("zounaer", "onReceive:  ----------------6" );
                    showLoading(true);
                    allControlWidgetEnable(false);
                }
            }
        }
    }
}
