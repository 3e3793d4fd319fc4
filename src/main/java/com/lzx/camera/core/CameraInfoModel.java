/*
 * A mutable holder for camera details: model name, firmware version, chip, panorama type, TV mode,
 * capture mode, recording time and SD card status. Two values are derived: recording is inferred
 * from recordeTime, and a 360 camera from panoramType.
 */
package com.lzx.camera.core;

/**
 * 相机信息
 */

public class CameraInfoModel {
    public static final int TV_MODE_NTSC = 1;
    public static final int TV_MODE_PAL = 2;
    private String cameraModel; //相机型号    相机名称
    private String firVersion;  //相机固件版本
    private String chip;
    private int panoramType;  //全景类型   1 720  2 360
    private int tvMode;
    private int mode; //0 拍照 1 录像
    private int recordeTime; //0 未录像 表示录像时间
    /**
     * A public field with no accessor, read and written directly and 0 by default.
     */
    public int sdcard_status=0;


    public CameraInfoModel() {
    }

    /**
     * This constructor leaves tvMode, mode and recordeTime at 0 and chip at null.
     */
    public CameraInfoModel(String cameraModel, String firVersion, int panoramType) {
        this.cameraModel = cameraModel;
        this.firVersion = firVersion;
        this.panoramType = panoramType;
    }

    public int getTvMode() {
        return tvMode;
    }

    public void setTvMode(int tvMode) {
        this.tvMode = tvMode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCameraChip(String chip){
        this.chip = chip;
    }

    public int getRecordeTime() {
        return recordeTime;
    }

    public void setRecordeTime(int recordeTime) {
        this.recordeTime = recordeTime;
    }

    /**
     * Any positive time counts as recording; 0 or a negative value does not.
     */
    public boolean isRecorde() {
        return recordeTime > 0;
    }

    public String getCameraModel() {
        return cameraModel;
    }

    public void setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
    }

    public String getFirVersion() {
        return firVersion;
    }

    public String getChip(){return chip;}

    public void setFirVersion(String firVersion) {
        this.firVersion = firVersion;
    }

    public int getPanoramType() {
        return panoramType;
    }

    public void setPanoramType(int panoramType) {
        this.panoramType = panoramType;
    }

    /**
     * Only the value 2 counts as 360; 1 or any other value returns false.
     */
    public boolean isPanoram360() {
        return panoramType == 2;
    }
}
