/*
 * Parcelable description of one media file on a camera; it sorts newest first and compares equal
 * by path. Several setters derive other fields. setName builds the local download path and marks
 * the item downloaded when that file exists. setPath picks video or image from the extension and,
 * for the LYCamera model, builds a thumbnail URL, so setModel has to run before setPath for that
 * URL to be set. setTime normalises separators and splits off the date.
 */
package com.lzx.camera.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lzx.camera.ly.LYCamera;
import com.lzx.camera.utils.FileUtils;

import java.io.File;

public class MediaModel implements Comparable<MediaModel>,Parcelable {

    /**
     * Type codes 0 and 1, set by setPath from the file extension.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    public static final String FINISH = "get_file_finish";


    //文件名
    private String name;
    //文件完整路径
    private String path;
    //缩略图url
    private String thumbUrl;
    //文件大小
    private String size;
    //录制时间
    private String time;
    //日期
    private String date;
    //类型
    private int type;
    //来自那个型号的设备
    private String model;
    //本地路径
    private String localPath;

    //列表是否选中
    private boolean selected;
    //是否已经下载过
    private boolean downloaded;

    private long sj8FileSize;

    /**
     * Boxed flag that starts as false and travels through the parcel as one byte.
     */
    private Boolean sj8IsGetThumb = false;

    public MediaModel() {
    }

    public Boolean getSj8IsGetThumb() {
        return sj8IsGetThumb;
    }

    public void setSj8IsGetThumb(Boolean sj8IsGetThumb) {
        this.sj8IsGetThumb = sj8IsGetThumb;
    }

    public long getSj8FileSize() {
        return sj8FileSize;
    }

    public void setSj8FileSize(long sj8FileSize) {
        this.sj8FileSize = sj8FileSize;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public String getModel() {
        return model;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setName(String name) {
        this.name = name;

        // Lower-cases the name and turns every ".mov" into ".mp4" before taking the last path
        // segment, e.g. "DCIM/A001.MOV" gives "a001.mp4" under the media folder. A null name
        // throws here.
        String fileName = new File(name.toLowerCase().replace(".mov", ".mp4")).getName();
        String localPath = FileUtils.getMediaPath() + File.separator + fileName;
        setLocalPath(localPath);
        // downloaded is set true here and never cleared by this method, so calling setName again
        // for a missing file keeps an earlier true.
        if (FileUtils.isFileExist(localPath)) {
            setDownloaded(true);
        }
    }

    public void setPath(String path) {
        this.path = path;

        // The extension runs from the last dot, e.g. ".MOV" from "/x/a.MOV", and is matched
        // ignoring case; a path with no dot gives -1 here and substring throws.
        String substring = path.substring(path.lastIndexOf("."), path.length());
        if (substring.equalsIgnoreCase(".mp4") || substring.equalsIgnoreCase(".mov") || substring.equalsIgnoreCase(".ts")) {
            setType(MediaModel.TYPE_VIDEO);
        } else {
            setType(MediaModel.TYPE_IMAGE);
        }

        // Compared against the LYCamera class's simple name, so only that camera model gets the
        // query-string thumbnail URL.
        if (TextUtils.equals(getModel(), LYCamera.class.getSimpleName())) {
            setThumbUrl(path + "?custom=1&cmd=4001");
        }

    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(String time) {
        // Null or empty input leaves both time and date unchanged. Slashes become dashes and the
        // part before the first space becomes the date, e.g. "Y/M/D T" stores time "Y-M-D T" and
        // date "Y-M-D".
        if (!TextUtils.isEmpty(time)) {
            time = time.replaceAll("/", "-");
            String[] tmp = time.split(" ");
            // split drops trailing empty strings, so an all-space time gives an empty array, and
            // the else branch then stores the trimmed, empty text as the date.
            if (tmp.length > 0) {
                setDate(tmp[0].trim());
            } else {
                setDate(time.trim());
            }
            this.time = time;
        }
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isVideo() {
        return getType() == TYPE_VIDEO;
    }

    @Override
    public int compareTo(MediaModel model) {
        // Sorts newest first by string order of time, which only works for zero-padded time
        // strings. Items with an empty time go first, and tie with each other.
        if (TextUtils.isEmpty(getTime())) {
            return TextUtils.isEmpty(model.getTime()) ? 0 : -1;
        }
        if (TextUtils.isEmpty(model.getTime())) {
            return 1;
        }
        return model.getTime().compareTo(getTime());
    }


    @Override
    public boolean equals(Object obj) {
        MediaModel mediaModel = (MediaModel) obj;
        // Equality uses the path alone, compared with TextUtils.equals so two null paths count as
        // equal.
        return TextUtils.equals(this.getPath(), mediaModel.getPath());
    }

    @Override
    public int hashCode() {
        // From the path alone, as equals compares.
        return getPath() == null ? 0 : getPath().hashCode();
    }

    @Override
    public String toString() {
        return "日期:" + getDate()
                + "\n时间:" + getTime()
                + "\nurl:" + getPath()
                + "\n缩略图:" + getThumbUrl()
                + "\n类型:" + getType();
    }


    /**
     * Fields are read in exactly the order writeToParcel writes them; booleans come back from
     * single bytes.
     */
    protected MediaModel(Parcel in) {
        name = in.readString();
        path = in.readString();
        thumbUrl = in.readString();
        size = in.readString();
        time = in.readString();
        date = in.readString();
        type = in.readInt();
        model = in.readString();
        localPath = in.readString();
        selected = in.readByte() == 1;
        downloaded = in.readByte() == 1;
        sj8FileSize = in.readLong();
        sj8IsGetThumb = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(thumbUrl);
        dest.writeString(size);
        dest.writeString(time);
        dest.writeString(date);
        dest.writeInt(type);
        dest.writeString(model);
        dest.writeString(localPath);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (downloaded ? 1 : 0));
        dest.writeLong(sj8FileSize);
        dest.writeByte((byte) (sj8IsGetThumb ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
