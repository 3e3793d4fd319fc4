/*
 * Connects to and drives a Wi-Fi camera through two channels: the LYCameraProtocol command object
 * (mProtocol) and a separate event socket on port 3333. connection() hands syncConnection to
 * mProtocol's worker, which runs blocking commands in a fixed order: identity checks, version,
 * live-view links, record mode, SD card, setting values and menu options, then the clock. It posts
 * the result through mHandler. Later actions (shutter, mode change, settings, media listing) use
 * listener-based sendCmd calls whose replies become camera events, "Protect" broadcasts and caller
 * callbacks. Event-socket messages reach onReadData and protocol replies reach onResponseCallback,
 * and both update recording and mode state. The class shares mPreVideoUrl, isDoublecam, the static
 * IsInterrupt flag and LYCameraProtocol's static URL fields.
 */
package com.lzx.camera.ly;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.lzx.camera.App;
import com.lzx.camera.CamControlActivity;
import com.lzx.camera.PreferencesTranslate;
import com.lzx.camera.R;
import com.lzx.camera.core.CameraHandler;
import com.lzx.camera.core.CameraInfoModel;
import com.lzx.camera.core.SJCamResponse;
import com.lzx.camera.core.SJCamera;
import com.lzx.camera.core.SJCameraSettingItem;
import com.lzx.camera.core.SocketHelper;
import com.lzx.camera.core.callback.OnConnectionCameraListener;
import com.lzx.camera.core.callback.SJCamResponseListener;
import com.lzx.camera.core.callback.SStreamPlayerChangeListener;
import com.lzx.camera.model.MediaModel;
import com.lzx.camera.utils.Console;
import com.lzx.camera.utils.SJCamTools;

import java.io.ByteArrayInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * Receives protocol replies as a ResponseCallback and event-socket traffic as a SocketListener.
 * The command channel and the event channel are kept separate, so notifications arrive even while
 * no command is pending.
 */
public class LYCamera extends SJCamera implements ResponseCallback, SocketHelper.SocketListener {
    /**
     * Only Interrupt() sets this, and this class never clears it. While it is true, getMediaList
     * reports each reply as an error and parseMediaList stops after the event it is on.
     */
    public static boolean IsInterrupt = false;

    public static final int REFRESH_NEED_STREAM = 20000;
    public static final String THUMB_SUFFIX = "?custom=1&cmd=4001";
    private static final int EVENT_REC_TIMEOUT = 100000;
    /**
     * Four lazy capture groups for one row of an HTML directory listing: link target, bold file
     * name, size and time. Because they are lazy, each table row is a separate match.
     * parseMediaList2 uses it.
     */
    private static final String LY_MEDIA_PARSER = "<tr><td><a href=\"(.*?)\"><b>(.*?)</b></a><td align=right>(.*?)<td align=right>(.*?)<td align=right><a href=";

    /**
     * Registered with this object as its ResponseCallback in the constructor, so every reply it
     * handles also reaches onResponseCallback.
     */
    private final LYCameraProtocol mProtocol;
    private Context mContext;
    /**
     * connection() sets this and onConnectionCameraListener to the same object. mismatchHandler
     * reports failed identity checks through this one.
     */
    private OnConnectionCameraListener mListener;
    private OnConnectionCameraListener onConnectionCameraListener;
    /**
     * Chosen by _setVideoMode and changeCameraMode from LYCameraProtocol.URL_PHOTO or URL_VIDEO.
     * It stays null until one of them sees a successful mode change.
     */
    private String mPreVideoUrl;

    /**
     * Sent as the "Message" extra of the "Protect" broadcast by sendMessage, once the shutter work
     * is done.
     */
    private int DIMISS_PROGRESS = 0;
    /**
     * Created lazily by startCameraEventlistener. connection releases it and sets it to null, so
     * the next call to startCameraEventlistener opens a fresh socket.
     */
    private SocketHelper mSocketHelper;

    /**
     * Set by setPlayerChangeListener. sendCmdChangePlayerUI tells it when the HDMI switch command
     * completes, and skips it if it is null.
     */
    private SStreamPlayerChangeListener listener;


    /**
     * mHandler must be assigned before getSDCardFreeSpace runs, because that request's error path
     * posts through mHandler.
     */
    public LYCamera() {
        mProtocol = new LYCameraProtocol();
        mProtocol.setResponseCallback(this);
        mHandler = new CameraHandler(this);

        getSDCardFreeSpace();
    }

    @Override
    public void getSDCardFreeSpace() {
        // The reply value is divided by 1024 twice before it is stored. For example, 2147483648
        // becomes 2048.0. A non-success reply changes nothing, while a transport error sends
        // SDCard_FreeSpace with no data.
        mProtocol.sendCmd(Cmd.GET_DISK_SPACE, new SJCamResponseListener<SJCamResponse>() {
            @Override
            public void onResponseError() {
                mHandler.sendCamEvent(CamEvent.SDCard_FreeSpace, null);
            }

            @Override
            public void onResponseSuccess(SJCamResponse response) {
                if (response.isSuccess()) {
                    float space = (float) ((Long.parseLong(response.getValue()) / 1024.0) / 1024.0);
                    App.getApp().setSDCardFreeSpaceNum(space);
                }
            }
        });
    }

    @Override
    public void connection(final Context context, final OnConnectionCameraListener listener) {
        // mContext is stored before the null check, so a null listener still leaves the context
        // set but starts no connection.
        this.mContext = context;
        if (listener == null) return;

        this.mListener = listener;
        this.onConnectionCameraListener = listener;

        final Context applicationContext = context.getApplicationContext();
        // The whole handshake runs through mProtocol.execute, because syncConnection uses blocking
        // sendCmd calls. Any event socket left from an earlier connection is released first, and
        // startCameraEventlistener then opens a new one.
        mProtocol.execute(new Runnable() {
            @Override
            public void run() {
                if(LYCamera.this.mSocketHelper != null) {
                    LYCamera.this.mSocketHelper.release();
                    LYCamera.this.mSocketHelper = null;
                }
                syncConnection(applicationContext, listener);
            }
        });


    }


    /**
     * Runs on the main looper because syncConnection runs on the protocol worker and cannot show a
     * Toast there. It needs mContext and mListener, which connection() sets before starting the
     * worker.
     */
    private Handler mismatchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every identity check that fails in syncConnection ends here. The user sees a message
            // and the listener gets the error callback.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.can_not_match), Toast.LENGTH_SHORT).show();
            mListener.onCannectionToCameraError();

        }
    };
    /**
     * Only tells the user there is no card. It does not report an error, so the connection goes on
     * without SD-card-dependent steps.
     */
    private Handler noSDCardHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_sd_card), Toast.LENGTH_SHORT).show();

        }
    };


    /**
     * 监听相机事件
     */
    @Override
    public void startCameraEventlistener() {
        // Does nothing until the camera is connected. The null check keeps a single event socket
        // open at a time, on port 3333 of the protocol host.
        if (!isConnection()) return;
        if (mSocketHelper == null) {
            mSocketHelper = new SocketHelper(LYCameraProtocol.host(), 3333, EVENT_REC_TIMEOUT);
            mSocketHelper.addSocketListener(this);
            mSocketHelper.startSocket(true);
        }
    }
    //切换HDMI 模式  TV or app

    @Override
    public void sendCmdChangePlayerUI(final int isTV) {
        if (mProtocol != null) {
            // Command 3028 takes isTV as its parameter. The listener is told isFinish(true) on
            // success and on error alike, so the caller is released either way.
            mProtocol.sendCmdWithPar(3028, isTV, new SJCamResponseListener<SJCamResponse>() {
                @Override
                public void onResponseSuccess(SJCamResponse sjCamResponse) {
                    if(listener!=null){
                        listener.isFinish(true);
                    }
                }

                @Override
                public void onResponseError() {
                    if(listener!=null){
                        listener.isFinish(true);
                    }
                }
            });
        }

    }

    @Override
    public void setPlayerChangeListener(SStreamPlayerChangeListener listener) {
        this.listener = listener;
    }


    /**
     * Numeric command codes sent through mProtocol. SET_DATE and SET_DATA share 3005. The
     * NOTIFICATION_* values are not commands: they are status values inside
     * CAMERA_ACTION_NOTIFICATION messages and are matched in onReadData.
     */
    public interface Cmd {
        int GET_DEVICEID = 3027;
        int SET_VIDEO_RESOLUTION = 2002;
        int SET_PHOTO_RESOLUTION = 1002;
        int SET_WIFI_SSID = 3003;
        int SET_WIFI_PASSWORD = 3004;
        int SET_DATE = 3005;
        int SET_TIME = 3006;
        int MODE_CHANGE = 3001;
        int CAPTURE = 1001;
        int RECORD = 2001;
        int SHUTDOWN = 8006;
        int SET_DATA = 3005;
        int DELETE_FILE = 4003;
        int RECORD_TIME = 2016;
        int GET_CAMERA_MEDIA_FILES = 3015;
        int LIVE_VIEW = 2015;
        int GET_BATTERY = 3019;
        int RECORD_TIME_NOTIFICATION = 8008;
        int NOTIFICATION_RECORD_TIMELAPSE_START = 1;
        int NOTIFICATION_RECORD_RECORD_TIMELAPSE_STOP = 2;
        int NOTIFICATION_RECORD_CAPTURE_TIMELAPSE_START = 10;
        int NOTIFICATION_RECORD_CAPTURE_TIMELAPSE_STOP = 11;
        int NOTIFICATION_RECORD_START = 8;
        int NOTIFICATION_RECORD_STOP = 9;
        int GET_DISK_SPACE = 3017;
        int SAVE_SETTING = 3021;
        int RESET = 3011;
        int CAMERA_ACTION_NOTIFICATION = 3020;
        int GET_WIFI_INFO = 3029;
        int GET_VIDEO_RESOLUTIONList = 3030;
        int GetLIVEVIEW_FMT = 2019; //获取双摄像头
        int GET_ALLSETTING_VALUE = 3014;
        int FORMATSDCARD = 3010;
        int GET_TV_MODE = 3009;
        int GET_VERSION = 3012;
        int Card_Status = 3024;
        int GET_MODEL = 3037;
        int GET_AllItemList = 3031;

    }

    @Override
    public void exitMenu() {
        super.exitMenu();
        // Sends SHUTDOWN with no parameter and ignores both outcomes. shutdown() sends the same
        // code with parameter 4.
        mProtocol.sendCmd(Cmd.SHUTDOWN, new SJCamResponseListener<SJCamResponse>() {
            @Override
            public void onResponseError() {

            }

            @Override
            public void onResponseSuccess(SJCamResponse response) {

            }
        });
    }



    @Override
    public void shutter(final boolean startAction, final SJCamResponseListener<SJCamResponse> listener) {
        int mode = getCameraMode();
        // In capture mode this sends CAPTURE with parameter 0. In any other mode it sends RECORD,
        // with 1 when startAction is true and 0 otherwise. For example, record mode with
        // startAction true sends (2001, 1).
        int cmd = mode == CamMode.CAPTURE ? Cmd.CAPTURE : Cmd.RECORD;
        mProtocol.sendCmdWithPar(cmd, (cmd == Cmd.RECORD && startAction ? 1 : 0), new SJCamResponseListener<SJCamResponse>() {
            @Override
            public void onResponseError() {
                // On a transport error the shutter is freed and the progress broadcast is sent,
                // whatever the mode. The caller's listener goes through the error slot of
                // postResponseListener.
                if (getCameraMode() == CamMode.CAPTURE) {
                    sendCamEvent(CamEvent.CAPTURE_STOP);
                }
                shutterFinish = true;
                sendMessage(DIMISS_PROGRESS);
                postResponseListener(null, null, listener);
            }

            @Override
            public void onResponseSuccess(SJCamResponse response) {

                if (getCameraMode() == CamMode.CAPTURE) {
                    sendCamEvent(CamEvent.CAPTURE_STOP);
                }

                // The caller hears about the reply before any sound plays. The shutter stays busy
                // until the sound completes or fails.
                postResponseListener(listener, response, null);
                // A successful photo during live preview marks the camera as not recording, sets
                // shutterType to 1 and plays the photo sound. The completion and error handlers
                // free the shutter, so there is no separate success path for it here.
                if (getCameraMode() == CamMode.CAPTURE && response.isSuccess() && isPreviewVideo()) {
                    syncRecordingStatusWhere(false, 0);
                    shutterType = 1;

                    final MediaPlayer sound = MediaPlayer.create(App.getApp().getApplicationContext(), R.raw.photo_sound);
                    sound.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    sound.start();
                    sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The player is reset and released here, after the sound has finished.
                            sound.reset();
                            sound.release();
                            shutterFinish = true;
                            sendMessage(DIMISS_PROGRESS);
                        }
                    });
                    sound.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            //对于播放失败的处理
                            sound.reset();
                            shutterFinish = true;
                            sendMessage(DIMISS_PROGRESS);
                            return false;
                        }
                    });

                    // Zero delay: the preview is refreshed straight away after a capture, without
                    // waiting for the sound.
                    mHandler.sendCamEvent(CamEvent.VIDEO_STREAM_REFRESH, null, 0L);
                }

                // A successful record command during preview sets shutterType to 0 and plays the
                // video sound. The completion handler then sends RECORD_START or RECORD_STOP
                // depending on startAction.
                if (getCameraMode() == CamMode.RECORD && response.isSuccess() && isPreviewVideo()) {
                    syncRecordingStatusWhere(true, 1);
                    shutterType = 0;
                    final MediaPlayer sound = MediaPlayer.create(App.getApp().getApplicationContext(), R.raw.video_sound);
                    sound.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    sound.start();
                    sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            sound.reset();
                            sound.release();
                            shutterFinish = true;
                            if (startAction) {
                                mHandler.sendCamEvent(CamEvent.RECORD_START, null);
                            } else {
                                mHandler.sendCamEvent(CamEvent.RECORD_STOP, null);
                            }
                        }
                    });

                    sound.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            //对于播放失败的处理
                            sound.reset();
                            shutterFinish = true;
                            sendMessage(DIMISS_PROGRESS);
                            return false;
                        }
                    });
                }


                // With no sound to wait for (no preview playing, or another mode), a success frees
                // the shutter at once.
                if (response.isSuccess() && (!isPreviewVideo() || (getCameraMode() != CamMode.CAPTURE && getCameraMode() != CamMode.RECORD))) {
                    shutterFinish = true;
                    sendMessage(DIMISS_PROGRESS);
                }

                // A failed reply frees the shutter, sends SHUTTER_ACTION_ERROR and dismisses the
                // progress, in every mode.
                if (!response.isSuccess()) {
                    shutterFinish = true;
                    sendCamEvent(CamEvent.SHUTTER_ACTION_ERROR);
                    sendMessage(DIMISS_PROGRESS);

                }


            }
        });
    }


    @Override
    public void refreshBatteryStatus() {
        mProtocol.sendCmd(Cmd.GET_BATTERY, new SJCamResponseListener<SJCamResponse>() {
            @Override
            public void onResponseError() {
            }

            @Override
            public void onResponseSuccess(SJCamResponse response) {
                if (response.isSuccess()) {
                    // The reply value is converted with SJCamTools.strToInt before it goes to
                    // syncCameraBatteryChange. A failed or errored request leaves the battery
                    // state unchanged.
                    int power = SJCamTools.strToInt(response.getValue());
                    syncCameraBatteryChange(power);
                }
            }
        });
    }

    /**
     * Broadcasts the "Protect" action with the value under the "Message" extra. It needs mContext,
     * which is set only in connection().
     */
    private void sendMessage(int message) {
        Intent intent = new Intent();
        intent.setAction("Protect");
        intent.putExtra("Message", message);
        mContext.sendBroadcast(intent);
    }

    /**
     * Returns the text of the last <String> element in the reply. It returns "" when there is no
     * such element, and null for empty input or a parse exception. For example,
     * <Function><String>X</String></Function> gives "X".
     */
    private String parseModel(String s) {
        if (TextUtils.isEmpty(s)) return null;

        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(new ByteArrayInputStream(s.getBytes()), "utf-8");
            int eventType = pullParser.getEventType();
            String model = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = pullParser.getName();
                        if (tag.equals("String")) {
                            model = pullParser.nextText();
                        }
                        break;
                }
                eventType = pullParser.next();
            }
            return model;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Blocking; must run on mProtocol's worker. Each step depends on the one before it, and any
     * failed identity check stops the handshake before the camera state changes.
     */
    private void syncConnection(final Context context, final OnConnectionCameraListener listener) {
        Log.d("timercount", "syncConnection: -----------------------------------  开始连接     " + System.currentTimeMillis());

        // The first identity check reads the camera's menu item names. A null reply leaves an
        // empty list, which then fails the size check below.
        LYCamResponse temp = this.mProtocol.sendCmdWithStr(Cmd.GET_AllItemList, "all");
        ArrayList<String> itemList = new ArrayList<>();
        if (temp != null) {
            itemList = parseNameList(temp.getData());
        }


        // The camera must list at least three names, in the order PHOTO_SIZE, MOVIE_SIZE, EV. A
        // null list, from empty data or a parse error, also counts as a mismatch.
        if (itemList == null || itemList.size() < 3 || !(itemList.get(0).equals("PHOTO_SIZE") && itemList.get(1).equals("MOVIE_SIZE") && itemList.get(2).equals("EV"))) {
            mismatchHandler.sendEmptyMessage(0);
            return;
        }

        // Command 8005 is not in Cmd. Its reply is run through parseModel, and the result must
        // begin with the fixed tag below, or the camera is rejected.
        LYCamResponse response = mProtocol.sendCmd(8005);
        if (response == null) {
            mismatchHandler.sendEmptyMessage(0);
            return;
        }

        String cameraTag = parseModel(response.getData());
        if (cameraTag == null || !cameraTag.startsWith("*LZXA221_935H_V1.05-WZX_456#_MODIFY*")) {
            mismatchHandler.sendEmptyMessage(0);
            return;
        }

        LYCamResponse version = mProtocol.sendCmd(Cmd.GET_VERSION);
        // A missing version reply reports an error through mHandler without the mismatch toast.
        if (version == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCannectionToCameraError();
                }
            });
            return;
        }

        String[] cameraModels = version.getStrings();
        String firVersion = version.getString();
        // Both flags are set from attributes of the version reply. Audio is turned off when ProNo
        // equals "6700", and capture is turned off when ENCAP equals "1". A missing attribute
        // leaves the flag false.
        liveViewAudioDisable = TextUtils.equals(version.attr("ProNo"), "6700");
        captureFeatureDisable = TextUtils.equals(version.attr("ENCAP"), "1");
        final CameraInfoModel model = new CameraInfoModel();
        model.setFirVersion(firVersion);
        App.getApp().setFireworkversion(firVersion);
        // The model name defaults to the firmware version string. A version reply that carries one
        // or more strings replaces it with a fixed name.
        String cameraModel = firVersion;
        if (cameraModels != null && cameraModels.length >= 1) {
            cameraModel = "LZXCAM";
        }

        // This has to run before _setVideoMode. parseisDoubleCam sets isDoublecam and the static
        // URL fields that _setVideoMode chooses from, so the wrong order would give a stale or
        // null preview URL.
        response = mProtocol.sendCmd(Cmd.GetLIVEVIEW_FMT);
        if (response != null) {
            isDoublecam = parseisDoubleCam(response.getData());
        }

        model.setCameraModel(cameraModel);

        _setVideoMode();

        //获取SD卡状态
        response = mProtocol.sendCmd(Cmd.Card_Status);

        if (response != null) {
            // Status 0 means no card: HasSDCard becomes false and a toast is shown. Status 1, 0x21
            // and 0x11 set HasSDCard true and query the record time. Any other value leaves
            // HasSDCard as it was and skips the record-time query.
            int cardstatus = SJCamTools.strToInt(response.getValue());
            model.sdcard_status = cardstatus;
            if (cardstatus == 0) {
                noSDCardHandler.sendEmptyMessage(0);
                HasSDCard = false;

            } else if (cardstatus == 1 || cardstatus == 0x21 || cardstatus == 0x11) {
                //加上录像中的判断
                HasSDCard = true;

                response = mProtocol.sendCmd(Cmd.RECORD_TIME);

                if (response != null) {
                    int recordtime = SJCamTools.strToInt(response.getValue());
                    model.setRecordeTime(recordtime);
                    // A positive record time means a recording is already running. It sets
                    // CamControlActivity.isRecord and passes the state to syncRecordingStatusWhere
                    // with source code 2.
                    if (recordtime > 0)
                        CamControlActivity.isRecord = true;
                    else
                        CamControlActivity.isRecord = false;
                    syncRecordingStatusWhere(recordtime > 0, 2);
                }
            }
        }
        //获取SD卡状态结束

        response = mProtocol.sendCmd(Cmd.GET_ALLSETTING_VALUE);
        Map<String, String> modeSettingValues = null;
        if (response != null) {
            modeSettingValues = parseParamsValue(response.getData());
            if (modeSettingValues != null) {
                // Key "3009" is GET_TV_MODE. Only the value "1" selects PAL; anything else,
                // including a missing key, selects NTSC.
                String value = modeSettingValues.get("3009");
                model.setTvMode(TextUtils.equals(value, "1") ? CameraInfoModel.TV_MODE_PAL : CameraInfoModel.TV_MODE_NTSC);

            }
        }


        // Builds the app's setting items from the model. The second GET_AllItemList fetch supplies
        // the camera's allowed option ids for each command code.
        List<SJCameraSettingItem> settingItems = setCameraParams(context, model, new ResolutionInterceptor(model));
        LYCamResponse temlist = this.mProtocol.sendCmdWithStr(Cmd.GET_AllItemList, "all");
        Map<String, ArrayList> menuitemList = null;
        if (temlist != null) {
            menuitemList = parseMenuParamsList(temlist.getData());
        }
        for (int i = 0; i < settingItems.size(); i++) {
            SJCameraSettingItem item = settingItems.get(i);
            // Replaces an item's options with the camera's ids unless its command is 3004, 3010,
            // 3011, 3017 or 3012. In Cmd these are the Wi-Fi password, format, reset, disk-space
            // and version codes. Items with no entry in the fetched map keep their own list.
            if (item.cmd != null && !TextUtils.equals(item.cmd, "3004") && !TextUtils.equals(item.cmd, "3010") && !TextUtils.equals(item.cmd, "3011") && !TextUtils.equals(item.cmd, "3017") && !TextUtils.equals(item.cmd, "3012"))
                if (menuitemList != null && menuitemList.get(item.cmd) != null) {
                    item.setListValuecz(menuitemList.get(item.cmd));
                    settingItems.set(i, item);
                }
        }
        // Drops every non-category item that ended up with no options. Categories are handled by
        // the next loop.
        for (Iterator<SJCameraSettingItem> it = settingItems.iterator(); it.hasNext(); ) {
            SJCameraSettingItem enter = it.next();
            if ((enter.list == null || enter.list.size() == 0) && enter.type != SJCameraSettingItem.Type.CATEGORY) {
                it.remove();
            }
        }
        // Walks backward and removes a category that is directly followed by another category. For
        // example, [C0, A1, C2, C3] loses C2 and becomes [C0, A1, C3]. A category in last place is
        // kept.
        int index = -1;
        for (int i = settingItems.size() - 1; i >= 0; i--) {
            if (index != -1) {
                if (settingItems.get(i).type == SJCameraSettingItem.Type.CATEGORY && settingItems.get(index).type == SJCameraSettingItem.Type.CATEGORY) {
                    settingItems.remove(i);
                }
            }
            index = i;
        }
        // At this point settingItems has already been dereferenced by the loops above, so the null
        // branch below is reached only if setCameraParams returns null without any earlier access.
        if (settingItems != null) {
            // The translations are attached only once filtering is done, so the items shown match
            // the items that get translated.
            PreferencesTranslate.attach(context, settingItems);
        }
        if (settingItems == null) {
            log(Log.INFO, "相机设置项参数解析失败：--->>>" + model.getCameraModel());

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCannectionToCameraError();
                }
            });
            return;
        }

        //设置相机时间和日期
        if (modeSettingValues != null) {
            // Current camera values become the stored defaults before the clock is synced. Success
            // is posted only after disk space has been requested.
            syncSettingDefaultValue(modeSettingValues);
        }
        syncCameraClock();

        getSDCardFreeSpace();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionToCameraSuccess(model);
            }
        });

    }

    @Override
    public void changeResolution(int pos, final SJCamResponseListener<SJCamResponse> listener) {
        // Both events are sent before the range check, so they go out even when pos is out of range
        // and no command is sent.
        sendCamEvent(CamEvent.BUSY);
        sendCamEvent(CamEvent.PREVIEW_VIDEO_STOP);
        List<SJCameraSettingItem.Items> items = getResolution(); //根据当前模式获取分辨率列表
        if (items != null && pos >= 0 && pos < items.size()) {
            SJCameraSettingItem.Items item = items.get(pos);
            // The command comes from the current resolution setting, and the value from the chosen
            // entry. Passing true makes setting() restart the stream after the reply.
            String cmd = getCurrentResolution().cmd; //获取指令
            setting(cmd, item.command, listener, true);
        }
    }

    private void _setVideoMode() {
        // Blocking call, only valid on the protocol's worker thread during connection. It switches
        // the camera to record mode and then starts the stream.
        LYCamResponse response = mProtocol.sendCmdWithPar(Cmd.MODE_CHANGE, CamMode.RECORD);
        // On failure the mode, preview URL and stream stay as they were.
        if (response != null && response.isSuccess()) {
            syncCamMode(CamMode.RECORD);
            if (isDoublecam) {
                mPreVideoUrl = LYCameraProtocol.URL_PHOTO;
            } else {
                mPreVideoUrl = LYCameraProtocol.URL_VIDEO;
            }
            // Passing true means an already-playing preview is only refreshed after 1000 ms, and
            // no LIVE_VIEW command is sent.
            startLiveVideoStream(true, 1);
        }
    }

    @Override
    public void changeCameraMode(final int mode, final SJCamResponseListener<SJCamResponse> listener) {

        // Playback skips the preview stop and the stream restart. Its reply goes straight to the
        // listener.
        if (mode != CamMode.PLAYBACK) {
            sendCamEvent(CamEvent.PREVIEW_VIDEO_STOP);
        }
        mProtocol.sendCmdWithPar(Cmd.MODE_CHANGE, mode, new SJCamResponseListener<SJCamResponse>() {
            @Override
            public void onResponseError() {
                // On a transport error PREVIEW_VIDEO_STOP is sent again for non-playback modes
                // before the caller hears of the failure.
                if (mode != CamMode.PLAYBACK) {
                    sendCamEvent(CamEvent.PREVIEW_VIDEO_STOP);
                }
                postResponseListener(null, null, listener);
            }

            @Override
            public void onResponseSuccess(SJCamResponse response) {
                if (response.isSuccess()) {
                    if (mode != CamMode.PLAYBACK) {
                        syncCamMode(mode);
                        if (isDoublecam) {
                            mPreVideoUrl = LYCameraProtocol.URL_PHOTO;
                        } else {
                            // A dual camera always uses the photo link. Otherwise the capture and
                            // capture-timelapse modes use the photo link and every other mode uses
                            // the video link.
                            mPreVideoUrl = (mode == CamMode.CAPTURE || mode == CamMode.CAPTURE_TIMELAPSE ? LYCameraProtocol.URL_PHOTO : LYCameraProtocol.URL_VIDEO);
                        }
                        // Firmware whose version starts with App.DeviceDVVersionTitle only gets a
                        // delayed refresh. Other firmware goes through startLiveVideoStream, which
                        // may send LIVE_VIEW.
                        if (App.getApp().getFireworkversion().startsWith(App.DeviceDVVersionTitle)) {
                            mHandler.sendCamEvent(CamEvent.VIDEO_STREAM_REFRESH, null, 1000L);
                        } else {
                            startLiveVideoStream(true, 1);
                        }
                        // On a successful change to any mode other than playback, the caller's
                        // listener is never called. The protocol callback and onResponseCallback
                        // report the change instead.
                        return;
                    }
                }

                // Reached for playback mode and for any reply that is not a success.
                postResponseListener(listener, response, null);
            }
        });
    }

    @Override
    public void setting(final String cmd, final String value, final SJCamResponseListener<SJCamResponse> listener, final boolean NeedRefreshStream) {
        Log.d("45632132", "setting:  -------------------- " + value);
        // The command string is converted with SJCamTools.strToInt. The value is sent as a string
        // parameter.
        mProtocol.sendCmdWithPar(SJCamTools.strToInt(cmd), value, new SJCamResponseListener<SJCamResponse>() {
            @Override
            public void onResponseError() {
                postResponseListener(null, null, listener);
            }

            @Override
            public void onResponseSuccess(SJCamResponse response) {
                Log.d("45632132", "setting:  -------------------- " + response.isSuccess());
                // The local default is updated only after the camera accepts the value, so a
                // refused value leaves the stored setting unchanged.
                if (response.isSuccess()) {
                    syncSettingDefaultValue(cmd, value);
                }
                postResponseListener(listener, response, null);
                // After any reply that is not a transport error, the stream restarts when asked,
                // even if the camera refused the value.
                if (NeedRefreshStream) {
                    startLiveVideoStream(1);
                }
            }
        });
    }

    /**
     * model is only logged. DV firmware only gets a refresh after 1000 ms. Other firmware calls
     * the two-argument form with false, which sends LIVE_VIEW.
     */
    private void startLiveVideoStream(int model) {
        Log.d("tag_yxq", "startLiveVideoStream:  -------------aaa----------    " + model);
        if (App.getApp().getFireworkversion().startsWith(App.DeviceDVVersionTitle)) {
            mHandler.sendCamEvent(CamEvent.VIDEO_STREAM_REFRESH, null, 1000L);
        } else {
            startLiveVideoStream(false, 0);
        }
    }

    public void startLiveVideoStream(boolean dismisLiveView, int model) {
        Log.d("tag_yxq", "startLiveVideoStream: -------------------   刷流  " + model);
        // When a preview is already playing and dismissal is allowed, the refresh alone is enough.
        // Otherwise LIVE_VIEW 1 is sent, and the refresh follows 1500 ms after a reply; errors are
        // ignored.
        if (dismisLiveView && isPreviewVideo()) {
            mHandler.sendCamEvent(CamEvent.VIDEO_STREAM_REFRESH, null, 1000L);
        } else {
            mProtocol.sendCmdWithPar(Cmd.LIVE_VIEW, 1, new SJCamResponseListener<SJCamResponse>() {
                @Override
                public void onResponseError() {
                }

                @Override
                public void onResponseSuccess(SJCamResponse response) {
                    mHandler.sendCamEvent(CamEvent.VIDEO_STREAM_REFRESH, null, 1500L);
                }
            });
        }
    }


    //同步相机日期和时间
    @Override
    public void syncCameraClock() {
        // The phone's local date and time are sent as two separate commands with the patterns
        // yyyy-MM-dd and HH:mm:ss, and no listener. Date comes before time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = format.format(new Date());
        mProtocol.sendCmdWithStr(Cmd.SET_DATA, dateStr, null);

        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
        String timeStr = format1.format(new Date());
        mProtocol.sendCmdWithStr(Cmd.SET_TIME, timeStr, null);
    }

    @Override
    public void reSetCamera(SJCamResponseListener listener) {
        // Parameter 1 confirms the reset. A successful reply also reaches onResponseCallback,
        // which sends RESET_CAMERA.
        mProtocol.sendCmdWithPar(Cmd.RESET, 1, listener);
    }

    @Override
    public void formatCameraSDCard(SJCamResponseListener listener) {
        // Parameter 1 confirms the format. The caller's listener gets the reply directly.
        mProtocol.sendCmdWithPar(Cmd.FORMATSDCARD, 1, listener);
    }

    @Override
    public void setCameraWifi(final String ssid, final String password, final SJCamResponseListener<SJCamResponse> listener) {
        // Runs on the protocol worker because it chains three blocking commands: SSID, password,
        // then save. Only a null reply stops the chain. A reply that is not a success still goes
        // on to the next step.
        mProtocol.execute(new Runnable() {
            @Override
            public void run() {
                LYCamResponse response = mProtocol.sendCmdWithStr(Cmd.SET_WIFI_SSID, ssid);
                if (response == null) {
                    postResponseListener(null, null, listener);
                    return;
                }

                response = mProtocol.sendCmdWithStr(Cmd.SET_WIFI_PASSWORD, password);
                if (response == null) {
                    postResponseListener(null, null, listener);
                    return;
                }

                response = mProtocol.sendCmd(Cmd.SAVE_SETTING);
                if (response == null) {
                    postResponseListener(null, null, listener);
                    return;
                }
                postResponseListener(listener, response, null);
            }
        });
    }

    @Override
    public void shutdown() {
        // Parameter 4 goes with SHUTDOWN here. The reply is not observed.
        mProtocol.sendCmdWithPar(Cmd.SHUTDOWN, 4, null);
    }

    @Override
    public String getPreviewVideoUrl() {
        return mPreVideoUrl;
    }

    @Override
    public void release() {
        // The command channel, the event socket and the handler are each released.
        mProtocol.release();
        if (mSocketHelper != null) {
            mSocketHelper.release();
        }
        mHandler.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Battery polling is paused with the screen and restarted in onResume.
        mHandler.stopRefreshBatteryStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.startRefreshBatteryStatus();
    }

    @Override
    public void deleteMediaFile(String path, SJCamResponseListener<SJCamResponse> listener) {
        if (TextUtils.isEmpty(path)) {
            postResponseListener(null, null, listener);
            return;
        }

        path = path.replace("http://" + LYCameraProtocol.host() + "/", "A:\\");
        path = path.replace("/", "\\");

        mProtocol.sendCmdWithStr(Cmd.DELETE_FILE, path, listener);
    }

    /**
     * Waits for the reply, so it must not run on the main thread. It returns false for an empty
     * path, a null reply or a reply that is not a success.
     */
    @Override
    public boolean deleteMediaFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        path = path.replace("http://" + LYCameraProtocol.host() + "/", "A:\\");
        path = path.replace("/", "\\");
        LYCamResponse response = mProtocol.sendCmdWithStr(Cmd.DELETE_FILE, path);
        return response != null ? response.isSuccess() : false;
    }

    @Override
    public void onResponseCallback(LYCamResponse response) {
        // Replies are ignored when no camera listener is registered or the reply has no positive
        // command code.
        if (!hasCameraListener()) return;

        int cmd = response.getCmd();
        if (cmd <= 0) return;

        switch (cmd) {
            case Cmd.SET_PHOTO_RESOLUTION:
            case Cmd.SET_VIDEO_RESOLUTION:
                // A resolution reply, successful or not, makes the app reread the current
                // resolution.
                syncCameraResolutionChange();
                break;
            case Cmd.RESET:
                if (response.isSuccess()) {
                    sendCamEvent(CamEvent.RESET_CAMERA);
                }
                break;
            case Cmd.MODE_CHANGE:
                // A mode change can change the resolution list too, so both are resynced. This is
                // the path that reports a successful non-playback mode change.
                syncCameraModeChange();
                syncCameraResolutionChange();
                break;
        }
    }

    @Override
    public void onDisconnect() {
        // A dropped event socket and a failed connect both count as lost connection. onConnected
        // only logs.
        System.out.println("======onDisconnect");
        mHandler.syncCameraLostConnection();
    }

    @Override
    public void onConnected() {
        System.out.println("======onConnected");
    }

    @Override
    public void onConnectFail() {
        System.out.println("======onConnectFail");
        mHandler.syncCameraLostConnection();
    }

    @Override
    public void onReadData(String s) {
        if (TextUtils.isEmpty(s)) return;


        // The message is parsed before the listener check, and skipped once that check finds no
        // listener.
        LYCamResponse response = new LYCamResponse(s);

        if (!hasCameraListener()) return;

        int status = response.getStatus();

        // For an action notification the status field says what started or stopped, and the
        // recording state is updated with a distinct source code for each case.
        if (response.getCmd() == Cmd.CAMERA_ACTION_NOTIFICATION) {
            int eventType = -1;

            // Each notification status maps to its app event. Any other status sends event -1.
            switch (status) {
                case Cmd.NOTIFICATION_RECORD_TIMELAPSE_START:
                    syncRecordingStatusWhere(true, 6);
                    eventType = CamEvent.RECORD_TIMELAPSE_START;
                    break;
                case Cmd.NOTIFICATION_RECORD_RECORD_TIMELAPSE_STOP:
                    syncRecordingStatusWhere(false, 7);
                    eventType = CamEvent.RECORD_TIMELAPSE_STOP;
                    break;
                case Cmd.NOTIFICATION_RECORD_START:
                    syncRecordingStatusWhere(true, 4);
                    eventType = CamEvent.RECORD_START;
                    break;
                case Cmd.NOTIFICATION_RECORD_STOP:
                    syncRecordingStatusWhere(false, 5);
                    eventType = CamEvent.RECORD_STOP;
                    break;
                case Cmd.NOTIFICATION_RECORD_CAPTURE_TIMELAPSE_START:
                    syncRecordingStatusWhere(true, 8);
                    eventType = CamEvent.CAPTURE_TIMELAPSE_START;
                    break;
                case Cmd.NOTIFICATION_RECORD_CAPTURE_TIMELAPSE_STOP:
                    syncRecordingStatusWhere(false, 9);
                    eventType = CamEvent.CAPTURE_TIMELAPSE_STOP;
                    break;
            }

            // Every action notification also refreshes the preview after 1000 ms, because the
            // camera's stream changes with its state.
            mHandler.sendCamEvent(eventType, null);
            mHandler.sendCamEvent(CamEvent.VIDEO_STREAM_REFRESH, null, 1000L);

        } else if (response.getCmd() == Cmd.RECORD_TIME_NOTIFICATION) {
            // For record-time notifications the status field carries the count that
            // SJCamTools.formatTime turns into the displayed time.
            String time = SJCamTools.formatTime(status);
            mHandler.syncCameraRecordTime(time);

        }
    }

    @Override
    public void getMediaList(final MediaType type, final SJCamResponseListener<List<MediaModel>> listener) {
        // Kept in a static field until the reply comes, so the caller's listener doesn't outlive it.
        sMediaListListener = listener;
        mProtocol.sendCmd(Cmd.GET_CAMERA_MEDIA_FILES, new SJCamResponseListener<SJCamResponse>() {
            @Override
            public void onResponseError() {
                sMediaListListener = null;
                postResponseListener(null, null, listener);
            }

            @Override
            public void onResponseSuccess(SJCamResponse response) {
                sMediaListListener = null;
                // While interrupted, the reply is discarded and the caller gets the error callback
                // instead of a list.
                if (!IsInterrupt) {
                    List<MediaModel> list = parseMediaList(response.getSource(), type);
                    // Collections.sort needs MediaModel to be Comparable. parseMediaList returns
                    // null for an empty body, which reaches the caller unsorted, as no media.
                    if (list != null) Collections.sort(list);
                    postResponseListener(listener, list, null);
                } else {
                    postResponseListener(null, null, listener);
                }

            }
        });
    }

    private static SJCamResponseListener<List<MediaModel>> sMediaListListener;

    /**
     * Sets the flag that stops media parsing and turns later media list replies into errors.
     */
    public static void Interrupt() {
        IsInterrupt = true;
    }

    /**
     * Newlines are removed first so that rows spread over several lines can still match. Each
     * match becomes a model whose path is the host plus the link. The result is an empty list, not
     * null, when nothing matches or parsing throws.
     */
    private List<MediaModel> parseMediaList2(String html) {
        List<MediaModel> models = new ArrayList<>();

        try {
            html = html.replaceAll("\n", "");

            Pattern pattern = Pattern.compile(LY_MEDIA_PARSER);
            Matcher matcher = pattern.matcher(html);

            while (matcher.find()) {
                MatchResult result = matcher.toMatchResult();

                MediaModel model = new MediaModel();
                model.setModel(LYCamera.class.getSimpleName());
                model.setPath("http://" + LYCameraProtocol.host() + result.group(1));
                model.setName(result.group(2));
                model.setSize(result.group(3));
                model.setTime(result.group(4));

                Console.log("adasdasdasd|| " + result.group(2) + "|" + result.group(3) + "|" + result.group(4));

                models.add(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return models;
    }

    /**
     * Sorts each <File> into one of three buckets at its end tag and returns the bucket chosen by
     * type. VIDEO gives the movie list, Emergency_Video gives the emergency list and any other
     * type gives others. After an exception or an interrupt, the files parsed so far are returned.
     */
    private List<MediaModel> parseMediaList(String s, MediaType type) {
        if (TextUtils.isEmpty(s)) return null;
        XmlPullParser pullParser = Xml.newPullParser();
        List<MediaModel> movie = new ArrayList<>();
        List<MediaModel> others = new ArrayList<>();
        List<MediaModel> Emergency_Videos = new ArrayList<>();
        MediaModel model = null;
        try {
            pullParser.setInput(new ByteArrayInputStream(s.getBytes()), "utf-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName() gives null on text events, but tag is only read for start and end
                // tags, so that does no harm.
                String tag = pullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tag.equals("File")) {
                            model = new MediaModel();
                            model.setModel(LYCamera.class.getSimpleName());
                        } else if (tag.equals("NAME")) {
                            model.setName(pullParser.nextText());
                        } else if (tag.equals("FPATH")) {
                            model.setPath("http://" + LYCameraProtocol.host() + pullParser.nextText().replace("A:", "").replace("\\", "/"));
                        } else if (tag.equals("SIZE")) {
                            // Bytes are converted to MB with one decimal. For example, 1572864
                            // gives 1.5, stored as "1.5 MB".
                            float size = (float) ((Long.parseLong(pullParser.nextText()) / 1024.0) / 1024.0);
                            DecimalFormat format = new DecimalFormat("##0.0");
                            model.setSize(format.format(size) + " MB");
                        } else if (tag.equals("TIME")) {
                            model.setTime(pullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (tag.equals("File")) {
                            String str = model.getName().toLowerCase();
                            // Names ending in .mp4, .mov or .ts, in any case, are videos. A video
                            // whose path contains "ro", compared in lower case, goes to the
                            // emergency bucket. All other files go to others.
                            if (str.substring(str.lastIndexOf(".")).equals(".mp4") || model.getName().toLowerCase().substring(model.getName().lastIndexOf(".")).toLowerCase().equals(".mov") || model.getName().toLowerCase().substring(model.getName().lastIndexOf(".")).toLowerCase().equals(".ts")) {
                                if (model.getPath().toLowerCase().contains("ro")) {
                                    Emergency_Videos.add(model);
                                } else {
                                    movie.add(model);
                                }
                            } else {
                                others.add(model);
                            }
                            model = null;
                        }
                        break;
                }
                eventType = pullParser.next();
                if (IsInterrupt) {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return type == MediaType.VIDEO ? movie : (type == MediaType.Emergency_Video ? Emergency_Videos : others);
    }


    /**
     * Builds a map from each <Cmd> to the <Status> after it. For example,
     * <Cmd>3009</Cmd><Status>1</Status> gives {"3009":"1"}. An empty status is stored as "0", a
     * repeated Cmd keeps its last value and a parse exception returns null.
     */
    private Map<String, String> parseParamsValue(String s) {
        if (TextUtils.isEmpty(s)) return null;
        XmlPullParser pullParser = Xml.newPullParser();
        Map<String, String> map = null;
        try {
            pullParser.setInput(new ByteArrayInputStream(s.getBytes()), "utf-8");
            int eventType = pullParser.getEventType();
            String key = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = pullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tag.equals("Cmd")) {
                            key = pullParser.nextText();
                        } else if (tag.equals("Status")) {
                            String str = pullParser.nextText();
                            if (TextUtils.isEmpty(str)) {
                                str = "0";
                            }
                            map.put(key, str);
                        }
                        break;
                    case XmlPullParser.START_DOCUMENT:
                        // START_DOCUMENT is the first event the parser reports, so the map exists
                        // before any Status is stored.
                        map = new HashMap<>();
                        break;
                }
                eventType = pullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return map;
    }

    /**
     * Also writes both live-view links into LYCameraProtocol's static fields, even for a single
     * camera. It returns true only when the two links are equal and not empty. On an exception the
     * fields are left as they were and it returns false.
     */
    private boolean parseisDoubleCam(String s) {
        if (TextUtils.isEmpty(s)) return false;
        XmlPullParser pullParser = Xml.newPullParser();
        String movieurl = "";
        String photourl = "";
        try {
            pullParser.setInput(new ByteArrayInputStream(s.getBytes()), "utf-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = pullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tag.equals("MovieLiveViewLink")) {
                            movieurl = pullParser.nextText();
                        } else if (tag.equals("PhotoLiveViewLink")) {
                            photourl = pullParser.nextText();
                        }
                        break;
                }
                eventType = pullParser.next();
            }
            LYCameraProtocol.URL_PHOTO = photourl;
            LYCameraProtocol.URL_VIDEO = movieurl;
            return movieurl.equals(photourl) && !movieurl.equals("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Each <Cmd> starts a new id list, each <Id> is added to it and </Item> stores it under that
     * Cmd. For example, an item with Cmd 2002 and Ids 0 and 1 gives {"2002":["0","1"]}.
     */
    private Map<String, ArrayList> parseMenuParamsList(String s) {
        if (TextUtils.isEmpty(s)) return null;
        XmlPullParser pullParser = Xml.newPullParser();
        Map<String, ArrayList> itemsMap = null;
        ArrayList list = null;
        try {
            pullParser.setInput(new ByteArrayInputStream(s.getBytes()), "utf-8");
            int eventType = pullParser.getEventType();
            String key = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = pullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tag.equals("Cmd")) {
                            key = pullParser.nextText();
                            list = new ArrayList();
                        } else if (tag.equals("Id")) {
                            String str = pullParser.nextText();
                            if (str != null)
                                list.add(str);
                        }
                        break;
                    case XmlPullParser.START_DOCUMENT:
                        itemsMap = new HashMap<>();
                        break;
                    case XmlPullParser.END_TAG:
                        if (tag.equals("Item")) {
                            itemsMap.put(key, list);
                        }
                        break;
                }
                eventType = pullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return itemsMap;
    }

    /**
     * Collects the text of every <Name> element in document order. syncConnection compares the
     * first three with fixed names. It returns null for empty input or a parse exception.
     */
    private ArrayList<String> parseNameList(String s) {
        if (TextUtils.isEmpty(s)) return null;
        XmlPullParser pullParser = Xml.newPullParser();
        ArrayList<String> list = new ArrayList<>();
        String name = "";
        try {
            pullParser.setInput(new ByteArrayInputStream(s.getBytes()), "utf-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = pullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tag.equals("Name")) {
                            name = pullParser.nextText();
                            list.add(name);
                        }
                        break;
                }
                eventType = pullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * Each </Item> adds "name size" made from the latest Name and Size seen. An item that lacks
     * one of these tags reuses the value from the item before it.
     */
    private ArrayList parseMovieSizeParamsList(String s) {
        if (TextUtils.isEmpty(s)) return null;
        XmlPullParser pullParser = Xml.newPullParser();
        ArrayList list = null;
        String name = "";
        String size = "";
        try {
            pullParser.setInput(new ByteArrayInputStream(s.getBytes()), "utf-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = pullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tag.equals("Name")) {
                            name = pullParser.nextText();
                        } else if (tag.equals("Size")) {
                            size = pullParser.nextText();
                        }
                        break;
                    case XmlPullParser.START_DOCUMENT:
                        list = new ArrayList();
                        break;
                    case XmlPullParser.END_TAG:
                        if (tag.equals("Item")) {
                            list.add(name + " " + size);
                        }
                        break;
                }
                eventType = pullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    @Override
    public void refresh() {

        // A refresh always uses the single-argument path, so non-DV firmware always gets a new
        // LIVE_VIEW command.
        startLiveVideoStream(0);
    }

    @Override
    public int getCameraChip() {
        // Identifies this implementation as the LY chip type to shared camera code.
        return CamChip.LY;
    }

    @Override
    public Bundle getCameraExInfo() {
        return null;
    }

}
