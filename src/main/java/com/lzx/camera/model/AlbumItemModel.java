/*
 * Parcelable album entry that holds a file path, an added time in seconds and an image or video
 * type code, and formats that time as text when built with all three values.
 */
package com.lzx.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlbumItemModel implements Parcelable {

    /**
     * These codes, 1 and 2, differ from MediaModel's 0 and 1, so the two classes' type values
     * cannot be swapped.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private String time;

    public AlbumItemModel(String path, long addTime, int type) {
        this.mPath = path;
        this.mAddedDate = addTime;
        this.mType = type;

        // addTime is in seconds and is scaled by 1000 to milliseconds for Date; the text uses the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time = format.format(new Date(mAddedDate * 1000));
    }

    public AlbumItemModel() {
    }

    /**
     * Only the three-argument constructor fills time; the empty and Parcel constructors leave it
     * null, and setAddedDate does not refresh it.
     */
    public String getTime() {
        return time;
    }

    private String mPath;
    private long mAddedDate;
    private int mType;

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public long getAddedDate() {
        return mAddedDate;
    }

    public void setAddedDate(long mAddedDate) {
        this.mAddedDate = mAddedDate;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public boolean isImage() {
        return mType == TYPE_IMAGE;
    }

    public boolean isVideo() {
        return mType == TYPE_VIDEO;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order: path, added date, type.
        dest.writeString(this.mPath);
        dest.writeLong(this.mAddedDate);
        dest.writeInt(this.mType);
    }

    protected AlbumItemModel(Parcel in) {
        this.mPath = in.readString();
        this.mAddedDate = in.readLong();
        this.mType = in.readInt();
    }

    public static final Parcelable.Creator<AlbumItemModel> CREATOR = new Parcelable.Creator<AlbumItemModel>() {
        @Override
        public AlbumItemModel createFromParcel(Parcel source) {
            return new AlbumItemModel(source);
        }

        @Override
        public AlbumItemModel[] newArray(int size) {
            return new AlbumItemModel[size];
        }
    };
}
