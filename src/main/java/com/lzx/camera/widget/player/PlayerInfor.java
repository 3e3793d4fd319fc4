/*
 * Holds one progress snapshot, current and total time as text plus an int progress, and carries it
 * through a Parcel. writeToParcel writes the three fields in a fixed order, the Parcel constructor
 * reads them back in that same order, and CREATOR uses that constructor to rebuild instances on
 * the receiving side.
 */
package com.lzx.camera.widget.player;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerInfor implements Parcelable {
    public static final Creator<PlayerInfor> CREATOR = new Creator<PlayerInfor>() {
        @Override
        public PlayerInfor createFromParcel(Parcel in) {
            return new PlayerInfor(in);
        }

        @Override
        public PlayerInfor[] newArray(int size) {
            return new PlayerInfor[size];
        }
    };
    /**
     * 当前时间
     */
    private String currentTime;
    /**
     * 总时长
     */
    private String totalTime;
    /**
     * 进度
     */
    private int progress;

    public PlayerInfor(String currentTime, String totalTime, int progress) {
        this.currentTime = currentTime;
        this.totalTime = totalTime;
        this.progress = progress;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public PlayerInfor() {
    }

    /**
     * Returns the same static CREATOR instance as the field.
     */
    public static Creator<PlayerInfor> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the Parcel constructor, or fields read back shifted; null strings
        // pass through writeString and readString.
        parcel.writeString(currentTime);
        parcel.writeString(totalTime);
        parcel.writeInt(progress);
    }

    protected PlayerInfor(Parcel in) {
        currentTime = in.readString();
        totalTime = in.readString();
        progress = in.readInt();
    }
}
