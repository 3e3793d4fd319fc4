package com.lzx.camera;

import android.app.Application;

import com.lzx.camera.core.SJCamera;
import com.lzx.camera.core.params.CameraParamPresenter;
import com.lzx.camera.utils.UIUtils;
import com.lzx.camera.wifi.NetworkUtils;

/**
 * The application: keeps the connected camera and what it reported (firmware version, free space on
 * its card), and starts what belongs at application start.
 */
public class App extends Application {
    /**
     * Firmware versions that start with this belong to the DV cameras, which refresh their preview
     * without the LIVE_VIEW command and have no urgent-video tab.
     */
    public static String DeviceDVVersionTitle = "LZXDV";

    /**
     * Static, so every screen shares the one camera.
     */
    public static SJCamera sjCamera;

    private static App sApp;

    /**
     * Starts empty, so startsWith checks against DeviceDVVersionTitle work before the camera
     * reports its version.
     */
    private String fireworkversion = "";
    /**
     * Stays 0 until the camera reports it.
     */
    private float sdCardFreeSpaceNum;

    public static App getApp() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getApp is non-null for everything after this line, including the calls
        // below.
        sApp = this;
        UIUtils.init(this);
        NetworkUtils.bindToWifi(this);
        new CameraParamPresenter(this).checkParam();
    }

    public String getFireworkversion() {
        return fireworkversion;
    }

    /**
     * A null version is kept as an empty one, since callers test it with startsWith.
     */
    public void setFireworkversion(String fireworkversion) {
        this.fireworkversion = fireworkversion == null ? "" : fireworkversion;
    }

    /**
     * Free space on the camera's card in MB.
     */
    public float getSDCardFreeSpaceNum() {
        return sdCardFreeSpaceNum;
    }

    public void setSDCardFreeSpaceNum(float sdCardFreeSpaceNum) {
        this.sdCardFreeSpaceNum = sdCardFreeSpaceNum;
    }
}
