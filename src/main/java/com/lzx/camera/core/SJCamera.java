/*
 * Abstract base for a camera reached over Wi-Fi. Subclasses implement the device commands
 * (connect, shutter, mode and resolution changes, media listing, settings). This class holds the
 * shared state those commands update and forwards camera events to listeners through the protected
 * sync* and sendCamEvent methods. Chip detection is static: it compares the Wi-Fi remote address
 * with three known hosts and records the result in one class-wide field. setCameraParams builds
 * the setting items from a parameter model, and the syncSetting methods then fill in option
 * commands and current values. The resolution helpers read those items back according to the mode
 * stored by syncCamMode.
 */
package com.lzx.camera.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lzx.camera.R;
import com.lzx.camera.core.callback.OnCameraDisconnectListener;
import com.lzx.camera.core.callback.OnCameraListener;
import com.lzx.camera.core.callback.OnConnectionCameraListener;
import com.lzx.camera.core.callback.OnRefreshCameraConfigListener;
import com.lzx.camera.core.callback.SJCamResponseListener;
import com.lzx.camera.core.callback.SStreamPlayerChangeListener;
import com.lzx.camera.core.params.CameraParamModel;
import com.lzx.camera.core.params.CameraParamPresenter;
import com.lzx.camera.core.params.ParamInterceptor;
import com.lzx.camera.model.MediaModel;
import com.lzx.camera.utils.PreferencesUtils;
import com.lzx.camera.utils.SJCamTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 不同的相机入口，使用不同的wifi地址作为连接入口
public abstract class SJCamera {

    /**
     * 对设备支持的类型分类
     */
    public interface CamChip {
        /**
         * Chip codes stored in sCurrentChip; NOT means Wi-Fi was off or the remote address matched
         * none of the known hosts.
         */
        int NOT = -1;
        int AMB = 1; // Anbarell 相机芯片
        int LY = 2;
        int ALLWINNER = 3; // 全志 Allwinner 相机芯片
    }

    /**
     * 当前相机模式
     */
    public interface CamMode {
        /**
         * Stored through syncCamMode and switched on by getCurrentResolution and getResolution,
         * which treat CAPTURE_TIMELAPSE like CAPTURE and give null for PLAYBACK and SHOOT_CAPTURE.
         */
        int CAPTURE = 0;
        int RECORD = 1;
        int PLAYBACK = 2;
        int RECORD_TIMELAPSE = 3;
        int CAPTURE_TIMELAPSE = 4;
        int SHOOT_CAPTURE = 5;
    }

    /**
     * 相机事件，针对录像，拍照事件有作用
     */
    public interface CamEvent {
        /**
         * Codes passed through sendCamEvent to OnCameraListener.onCameraEvent; the numbering jumps
         * from 19 to 24, so the values are not contiguous.
         */
        int RECORD_START = 1;
        int RECORD_STOP = 2;
        int CAPTURE_START = 3;
        int CAPTURE_STOP = 4;
        int RECORD_TIMELAPSE_START = 5;
        int RECORD_TIMELAPSE_STOP = 6;
        int CAPTURE_TIMELAPSE_START = 7;
        int CAPTURE_TIMELAPSE_STOP = 8;
        int VIDEO_STREAM_REFRESH = 9;
        int CAMERA_MODEL_CHANGE = 10; // 相机模式变化
        int STORAGE_RUNOUT = 11; // 存储空间不足
        int MENU_ON = 12;
        int MENU_OFF = 13;
        int BUSY = 14;
        int IDLE = 15;
        int SHUTTER_ACTION_ERROR = 16;
        int PREVIEW_VIDEO_STOP = 17;
        int RESET_CAMERA = 18;
        int SYNC_CONFIG_FINISH = 19; // 刷新相机配置完成
        int CAPTURE_SHOOT_START = 24; //连续拍摄开始
        int CAPTURE_SHOOT_STOP = 25;  //连续拍摄停止
        int SDCard_FreeSpace = 26;

    }

    /**
     * 相机模式变化
     */
    public interface ChangeCAMMode {
        int PHOTO = 0;
        int LVIEW = 1;
        int PLAYBACK = 2;
    }

    /**
     * 手机和相机连接入口IP
     */
    public static final String LYHOST = "192.168.1.254";
    /**
     * Each host is compared by exact string equality in isConnectionCamWifi; any other remote
     * address counts as no camera.
     */
    public static final String AMBAHOST = "192.168.42.1";
    public static final String ALLWINNERHOST = "192.168.100.1";

    /**
     * 获取相机电量的间隔时间
     * sCurrentChip 当前连接的camera类型
     */
    public static final int BATTERY_STATE_TIME = 15 * 1000;
    /**
     * Shared by every instance and rewritten on each isConnectionCamWifi call, so it reflects the
     * most recent Wi-Fi check rather than a particular camera object.
     */
    private static int sCurrentChip;


    /**
     * Selects which media getMediaList should return; ALL asks for every kind.
     */
    public static enum MediaType {
        PHOTO, VIDEO, Emergency_Video, ALL
    }

    public boolean IsCMD=false;
    public boolean HasSDCard;
    private OnCameraListener mCameraListener;
    private OnRefreshCameraConfigListener mConfigListener;
    public boolean shutterFinish = true;
    public int shutterType = -1;
    public boolean isDoublecam;
    private boolean isRecording;
    private int mCamMode;
    private boolean isPreviewVideo;
    private boolean isPanoramCam;
    public CameraHandler mHandler;
    private boolean isDebug;
    public boolean liveViewAudioDisable = false;

    public boolean captureFeatureDisable = false;
    /**
     * Null until setCameraParams first succeeds. isConnection treats any non-null list as
     * connected, and the lookup and sync helpers return early when it is null or empty.
     */
    protected List<SJCameraSettingItem> mSettingItems;
    /**
     * Quick-settings items that initData picks out by isQuickSettings 1, 2 and 3; any of them may
     * stay null when the model has no such item.
     */
    protected SJCameraSettingItem mImageResolution;
    protected SJCameraSettingItem mVideoResolution;
    protected SJCameraSettingItem mTlVideoResolution;
    /**
     * Created lazily on the first add and discarded after one disconnect notification, so each
     * listener fires at most once and must register again for a later connection.
     */
    private List<OnCameraDisconnectListener> mDisconnectListeners;

    public SJCamera() {
    }

    /**
     * 连接设备
     *
     * @param listener
     */
    public abstract void connection(Context context, OnConnectionCameraListener listener);

    public abstract void reSetCamera(SJCamResponseListener<SJCamResponse> listener);

    /**
     * 获得相机芯片
     *
     * @return
     */
    public abstract int getCameraChip();

    private void setDebug(boolean isDebug) {
        this.isDebug = isDebug;

    }

    /**
     * Prints under the tag SJCamera only when isDebug is set; level is an android.util.Log
     * priority such as Log.INFO.
     */
    protected void log(int level, String msg) {
        if (isDebug)
            Log.println(level, "SJCamera", msg);
    }

    /**
     * 设置相机事件监听
     *
     * @param listener
     */
    public void setCameraListener(OnCameraListener listener) {
        mCameraListener = listener;
    }


    /**
     * 拍照或者录像
     *
     * @param isStart
     * @param listener
     */
    public abstract void shutter(boolean isStart, SJCamResponseListener<SJCamResponse> listener);

    /**
     * 获取相机内所有媒体列表
     *
     * @param type
     * @param listener
     */
    public abstract void getMediaList(MediaType type, SJCamResponseListener<List<MediaModel>> listener);

    /**
     * 更改相机工作模式(拍照 录像 回放)
     *
     * @param camMode
     * @param listener
     */
    public abstract void changeCameraMode(int camMode, SJCamResponseListener<SJCamResponse> listener);

    /**
     * 切换分辨率
     *
     * @param resolutionId
     * @param listener
     */
    public abstract void changeResolution(int resolutionId, SJCamResponseListener<SJCamResponse> listener);


    /**
     * 格式化TF卡
     *
     * @param listener
     */
    public abstract void formatCameraSDCard(SJCamResponseListener<SJCamResponse> listener);

    /**
     * 设置wifi ssid和密码
     *
     * @param ssid
     * @param pwd
     * @param listener
     */
    public abstract void setCameraWifi(String ssid, String pwd, SJCamResponseListener<SJCamResponse> listener);

    /**
     * 设置相机
     *
     * @param command
     * @param option
     * @param listener
     */
    public abstract void setting(String command, String option, SJCamResponseListener<SJCamResponse> listener, boolean needRefreshStream);


    /**
     * 设置自定义的 SStreamPlayerBase.SStreamPlayerChangeListener 对象
     *
     * @param l
     */
    public abstract void setPlayerChangeListener(SStreamPlayerChangeListener l);


    /**
     * 发送命令切换播放器界面
     */
    public abstract void sendCmdChangePlayerUI(int profile);

    /**
     * 获取实时预览地址
     */
    public abstract String getPreviewVideoUrl();

    /**
     * 刷新相机状态
     */
    public abstract void refresh();


    /**
     * 刷新相机电池电量
     */
    public abstract void refreshBatteryStatus();

    /**
     * 删除文件
     */
    public abstract boolean deleteMediaFile(String path);

    /**
     * 删除文件
     */
    public abstract void deleteMediaFile(String path, SJCamResponseListener<SJCamResponse> listener);


    /**
     * 开启相机事件监听
     */
    public abstract void startCameraEventlistener();

    /**
     * 和相机同步时钟
     */
    public abstract void syncCameraClock();

    /**
     * 获得存储卡所剩容量
     */
    public abstract void getSDCardFreeSpace();

    /**
     * 关闭相机
     */
    public abstract void shutdown();

    /**
     * The sync* methods let subclasses push state to the single OnCameraListener; each one does
     * nothing while no listener is set, for example after release().
     */
    protected void syncCameraBatteryChange(int percent) {
        if (hasCameraListener()) {
            mCameraListener.onCameraBatteryChange(percent);
        }
    }

    protected void syncCameraResolutionChange() {
        if (hasCameraListener()) {
            mCameraListener.onCameraResolutionChange();
        }
    }

    protected void syncCameraModeChange() {
        if (hasCameraListener()) {
            mCameraListener.onCameraModeChange();
        }
    }

    /**
     * The main listener is told first, then each registered disconnect listener once.
     */
    protected void syncCameraLostConnection() {
        if (hasCameraListener()) {
            mCameraListener.onCameraLostConnection();
        }
        if (mDisconnectListeners != null && mDisconnectListeners.size() > 0) {
            // A copy, so a listener may remove itself or add another while being told.
            for (OnCameraDisconnectListener listener : new ArrayList<>(mDisconnectListeners)) {
                listener.onCameraDisconnectListener();
            }
            // Clearing and nulling the list unregisters everyone, so a later add starts a fresh
            // list. A listener added during the loop above is dropped without being called,
            // because the loop walks a copy taken before it ran.
            mDisconnectListeners.clear();
            mDisconnectListeners = null;
        }
    }

    protected void syncCameraRecordTime(String time) {
        if (hasCameraListener()) {
            mCameraListener.onCameraRecordTime(time);
        }
    }

    /**
     * Does nothing when no list exists, which is also the state right after a disconnect
     * notification.
     */
    public void removeCameraDisconnectListener(OnCameraDisconnectListener listener) {
        if (mDisconnectListeners != null) {
            mDisconnectListeners.remove(listener);
        }
    }

    public void addCameraDisconnectListener(OnCameraDisconnectListener listener) {
        if (mDisconnectListeners == null) {
            mDisconnectListeners = new ArrayList<>();
        }
        mDisconnectListeners.add(listener);
    }

    /**
     * 事件是否存在
     */
    protected boolean hasCameraListener() {
        return mCameraListener != null;
    }

    /**
     * camera事件通知到activity
     */
    protected void sendCamEvent(int event, Bundle b) {
        // With no listener the event is only logged and then dropped; b may be null, as the
        // one-argument form passes.
        if (hasCameraListener()) {
            Log.d("1231313213", "sendCamEvent:   hasCameraListener()==true      发送出去-----  ");
            mCameraListener.onCameraEvent(event, b);
        } else {
            Log.d("1231313213", "sendCamEvent:   hasCameraListener()==false      消息没有发送出去-----  ");
        }
    }

    protected void sendCamEvent(int event) {
        sendCamEvent(event, null);
    }

    /**
     * 根据wifi远端IP判断是否连接了相机，并记录相机芯片类型
     *
     * @return boolean
     */
    public static boolean isConnectionCamWifi(Context context) {
        // Returns true only if Wi-Fi is on and the remote IP equals one of the three hosts, and a
        // match also records the chip. For example, a remote address equal to AMBAHOST sets
        // sCurrentChip to AMB and returns true; with Wi-Fi off, isConnection stays false and the
        // chip becomes NOT.
        boolean isConnection = false;
        if (SJCamTools.isWifiOpened(context)) {
            String host = SJCamTools.getWifiRemoteIp(context);
            if (TextUtils.equals(host, AMBAHOST)) {
                isConnection = true;
                sCurrentChip = CamChip.AMB;
            } else if (TextUtils.equals(host, LYHOST)) {
                isConnection = true;
                sCurrentChip = CamChip.LY;
            } else if (TextUtils.equals(host, ALLWINNERHOST)) {
                isConnection = true;
                sCurrentChip = CamChip.ALLWINNER;
            }
        }
        if (!isConnection) {
            SJCamera.sCurrentChip = CamChip.NOT;
        }
        return isConnection;
    }

    /**
     * 安霸参数
     *
     * @return
     */
    public static boolean isAMbACamera(Context context) {

        // The return value is ignored: the call is made to refresh sCurrentChip, so each of these
        // checks does a fresh Wi-Fi lookup.
        isConnectionCamWifi(context);
        return sCurrentChip == CamChip.AMB;
    }

    /**
     * 是否为 LY 相机
     *
     * @return
     */

    public static boolean isLYCamera(Context context) {

        isConnectionCamWifi(context);
        return sCurrentChip == CamChip.LY;
    }

    /**
     * 是否为全志相机
     *
     * @return
     */
    public static boolean isAllwinnerCamera(Context context) {
        isConnectionCamWifi(context);
        return sCurrentChip == CamChip.ALLWINNER;
    }

    public void release() {
        // Only the event listener is cleared; the config listener and the disconnect listeners
        // stay registered.
        mCameraListener = null;
    }

    public void setRefreshConfigListener(OnRefreshCameraConfigListener listener) {
        mConfigListener = listener;
    }

    public void refreshCameraConfig() {
    }

    public void syncRefreshCameraConfig() {
        if (mConfigListener != null) {
            mConfigListener.onRefreshCameraConfig();
        }
    }

    public void exitMenu() {
    }

    /**
     * Rebuilds the settings from the parameter model matching the camera name in model. When model
     * or its name is empty, it returns null and leaves mSettingItems untouched. When the name is
     * present, the old list is cleared first, so if the presenter yields no enabled model the list
     * is left empty but non-null and the method returns null. On success the new list is stored in
     * mSettingItems, returned, and the quick-settings items are picked again.
     */
    protected List<SJCameraSettingItem> setCameraParams(Context context, CameraInfoModel model, ParamInterceptor interceptor) {
        isPanoramCam = false;
        List<SJCameraSettingItem> mSettingsCmd = null;
        if (model != null && !TextUtils.isEmpty(model.getCameraModel())) {
            if (mSettingItems != null)
                mSettingItems.clear();
            CameraParamPresenter presenter = new CameraParamPresenter(context);
            CameraParamModel paramModel = presenter.getParams(model.getCameraModel(), interceptor);
            if (paramModel != null && paramModel.isEnable()) {
                // The returned Bundle is discarded here; only the subclass's work during the call
                // has an effect.
                getCameraExInfo();
                mSettingItems = presenter.parseCameraParams(paramModel);
                for(int i=0;i<mSettingItems.size();i++)
                {
                    Log.d("453132","setCameraParams:  -----------------  "+mSettingItems.get(i).title);
                }
                // Must follow the assignment above, because initData scans mSettingItems for the
                // quick-settings items.
                initData();

                mSettingsCmd = mSettingItems;
            }
        }
        return mSettingsCmd;
    }

    /**
     * Returns a new list, possibly empty, of items that have a command and are not CATEGORY
     * headers; null entries are skipped. The items are the same objects held in mSettingItems.
     */
    public List<SJCameraSettingItem> getAllCommands() {
        List<SJCameraSettingItem> mSettingsCmd = new ArrayList<>();
        if (mSettingItems != null) {
            for (SJCameraSettingItem item : mSettingItems) {
                if (item != null && !TextUtils.isEmpty(item.cmd)
                        && item.type != SJCameraSettingItem.Type.CATEGORY) {
                    mSettingsCmd.add(item);
                }
            }
        }
        return mSettingsCmd;
    }

    /**
     * Returns the live list, or null before setCameraParams succeeds; changing its items changes
     * this camera's settings state.
     */
    public List<SJCameraSettingItem> getCameraParams() {
        return mSettingItems;
    }

    private void initData() {
        // Items of earlier settings don't carry over to these.
        mImageResolution = mVideoResolution = mTlVideoResolution = null;
        if (mSettingItems == null || mSettingItems.size() == 0) return;
        for (SJCameraSettingItem item : mSettingItems) {
            // If several items carry the same flag, the last one in list order wins.
            if (item.isQuickSettings == 1) {
                mImageResolution = item;
            } else if (item.isQuickSettings == 2) {
                mVideoResolution = item;
            } else if (item.isQuickSettings == 3) {
                mTlVideoResolution = item;
            }
        }
    }

    /**
     * isPreviewVideo follows the host lifecycle: true between onResume and onPause, and subclasses
     * read it through isPreviewVideo().
     */
    public void onResume() {
        isPreviewVideo = true;
    }

    public void onPause() {
        isPreviewVideo = false;
    }

    protected boolean isPreviewVideo() {
        return isPreviewVideo;
    }

    /**
     * Associate setting item with param in cmds.
     *
     * @param cmd
     */
    protected SJCameraSettingItem getSettingItem(String cmd) {
        // Linear search that returns the first item whose cmd equals cmd; TextUtils.equals also
        // lets a null cmd match an item whose cmd is null.
        if (mSettingItems == null) return null;
        if (mSettingItems.size() == 0) return null;
        for (SJCameraSettingItem item : mSettingItems) {
            if (item != null && TextUtils.equals(item.cmd, cmd)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sync default value of each setting item, and this default value param in CMDs.
     *
     * @param defaultCMDs Map<Command,Option>
     */
    protected void syncSettingDefaultValue(Map<String, String> defaultCMDs) {
        // Sets every item's paramValue from defaultCMDs, keyed by item.cmd; an item with no entry
        // or an empty entry gets "0". Example: the map {"res":"2"} gives the res item "2" and
        // every other item "0", and getDefaultValue later matches that value against
        // Items.command.
        if (mSettingItems == null || mSettingItems.size() == 0 || defaultCMDs == null
                || defaultCMDs.size() == 0) {
            log(Log.INFO, "syncSettingDefaultValue--->>>失败！SJCameraSettingItem:List or defaultValues:Map is null");
            return;
        }
        for (SJCameraSettingItem item : mSettingItems) {
            String value = defaultCMDs.get(item.cmd);
            if (TextUtils.isEmpty(value)) {
                value = "0";
            }
            item.paramValue = value;
        }
        Log.d("timercount", "syncConnection: -----------------------------------  同步所有设置的默认值    完毕      " + System.currentTimeMillis());
    }

    /**
     * Sync default value of one setting item, and this default value param in CMDs.
     *
     * @param parmCmd
     * @param paramValues
     */
    protected void syncSettingDefaultValue(String parmCmd, String paramValues) {
        // Unlike the map form, an empty value is rejected instead of becoming "0", and a command
        // with no matching item is ignored.
        if (mSettingItems == null || mSettingItems.size() == 0 || TextUtils.isEmpty(parmCmd)
                || TextUtils.isEmpty(paramValues)) {
            log(Log.INFO, "syncSettingDefaultValue--->>>失败！");
            return;
        }
        SJCameraSettingItem item = getSettingItem(parmCmd);
        if (item != null) {
            item.paramValue = paramValues;
        }
    }

    /**
     * Sync setting item cmd value, like this:
     * "res":["Ⅰ","Ⅱ","Ⅲ","Ⅳ","Ⅴ","Ⅵ","Ⅶ","Ⅷ","Ⅸ","Ⅹ"]
     *
     * @param cmdMap Map<String, List<String>>
     */
    protected void syncSettingCmd(Map<String, List<String>> cmdMap) {
        // Only keys that match an item with a non-empty cmd are applied; each list is written into
        // that item's Items.command values by position through setListCommand.
        if (mSettingItems == null || mSettingItems.size() == 0 || cmdMap == null
                || cmdMap.size() == 0) {
            log(Log.INFO, "syncSettingCmd--->>>失败！SJCameraSettingItem:List or cmds:Map is null");
            return;
        }
        for (Map.Entry<String, List<String>> cmdMapEntity : cmdMap.entrySet()) {
            SJCameraSettingItem item = getSettingItem(cmdMapEntity.getKey());
            if (item != null && !TextUtils.isEmpty(item.cmd)) {
                item.setListCommand(cmdMapEntity.getValue());
            }
        }
    }

    /**
     * Sync one setting item cmd value, like this:
     * "res":["Ⅰ","Ⅱ","Ⅲ","Ⅳ","Ⅴ","Ⅵ","Ⅶ","Ⅷ","Ⅸ","Ⅹ"]
     *
     * @param paramCmd
     * @param valueList
     */
    protected void syncSettingCmd(String paramCmd, List<String> valueList) {
        // No guard on mSettingItems is needed here, because getSettingItem already returns null
        // for a missing or empty list.
        SJCameraSettingItem item = getSettingItem(paramCmd);
        if (item != null && !TextUtils.isEmpty(item.cmd)) {
            item.setListCommand(valueList);
        }
    }

    /**
     * 判断是否已连接相机
     *
     * @return
     */
    protected boolean isConnection() {
        // Connection is inferred from having a settings list, so a list emptied by a failed
        // rebuild still counts as connected.
        return mSettingItems != null;
    }

    public SJCameraSettingItem getCurrentResolution() {
        // Picks the quick-settings item for the current mode. Time-lapse recording falls back to
        // the video item when no separate one exists, and modes without a resolution give null.
        switch (getCameraMode()) {
            case CamMode.CAPTURE:
            case CamMode.CAPTURE_TIMELAPSE:
                return mImageResolution;
            case CamMode.RECORD:
                return mVideoResolution;
            case CamMode.RECORD_TIMELAPSE:
                return mTlVideoResolution != null ? mTlVideoResolution : mVideoResolution;
            default:
                return null;
        }
    }

    /**
     * Returns "" when the mode has no resolution item; otherwise it returns the label of the
     * option whose command matches paramValue, or the first option's label.
     */
    public String getCurrentResolutionValue() {
        SJCameraSettingItem item = getCurrentResolution();
        if (item != null) {
            return item.getDefaultValue();
        }
        return "";
    }

    public int getCurrentResolutionIndex() {
        SJCameraSettingItem item = getCurrentResolution();
        if (item != null) {
            // getDefaultId also updates the item's paramValueIndex as a side effect.
            return item.getDefaultId();
        }
        return 0;
    }

    public List<SJCameraSettingItem.Items> getResolution() {
        // Falls back further than getCurrentResolution. Capture tries the image list, then video,
        // then time-lapse video; record tries video, then time-lapse; time-lapse record prefers
        // its own list, then video. Example: in CAPTURE with only mVideoResolution set, the video
        // options are returned.
        switch (getCameraMode()) {
            case CamMode.CAPTURE:
            case CamMode.CAPTURE_TIMELAPSE:
                return mImageResolution != null ? mImageResolution.list
                        : mVideoResolution != null ? mVideoResolution.list
                        : mTlVideoResolution != null ? mTlVideoResolution.list : null;
            case CamMode.RECORD:
                return mVideoResolution != null ? mVideoResolution.list
                        : mTlVideoResolution != null ? mTlVideoResolution.list : null;
            case CamMode.RECORD_TIMELAPSE:
                return mVideoResolution == null && mTlVideoResolution == null ? null
                        : mTlVideoResolution == null ? mVideoResolution.list : mTlVideoResolution.list;
            default:
                return null;
        }
    }


    // 录像状态
    protected void syncRecordingStatusWhere(boolean isRecord, int where) {
        Log.d("naerlaide", "syncRecordingStatus:  ---------------   " + where);
        syncRecordingStatus(isRecord);
    }


    /**
     * Only stores the flag; no listener is told.
     */
    protected void syncRecordingStatus(boolean isRecord) {
        isRecording = isRecord;
    }

    /**
     * The mode is a cached value set by subclasses; before any sync it is 0, which is
     * CamMode.CAPTURE.
     */
    protected void syncCamMode(int currentMode) {
        mCamMode = currentMode;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public int getCameraMode() {
        return mCamMode;
    }


    public static void setUseCameraModel(Context context, String type) {
        // Stores type under the preference key cameraModel.
        PreferencesUtils.putString(context, "cameraModel", type);
    }

    public static int getCameraModelConver(Context context) {
        return R.mipmap.ic_connet;
    }

    public abstract Bundle getCameraExInfo();


    /**
     * 把数据回调给成功监听，并通知失败监听
     */
    public void postResponseListener(SJCamResponseListener listenerSucess, Object data, SJCamResponseListener listenerFailed) {
        if (listenerSucess != null) {

            listenerSucess.onResponseSuccess(data);
        }
        if (listenerFailed != null) {
            listenerFailed.onResponseError();
        }
    }
}
