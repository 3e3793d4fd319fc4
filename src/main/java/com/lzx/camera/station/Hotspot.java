/*
 * Holds a hotspot name and password and lets them travel between Android components as a
 * Parcelable. writeToParcel writes the name and then the password, and the Parcel constructor
 * reads them back in that same order, so the two must always change together.
 */
package com.lzx.camera.station;

import android.os.Parcel;
import android.os.Parcelable;

public class Hotspot implements Parcelable {

    private String HotspotName;
    private String HotspotPsd;

    public Hotspot(String HotspotName, String HotspotPsd){
        this.HotspotName = HotspotName;
        this.HotspotPsd = HotspotPsd;
    }

    public String getHotspotName() {
        return HotspotName;
    }

    public void setHotspotName(String hotspotName) {
        HotspotName = hotspotName;
    }

    public String getHotspotPsd() {
        return HotspotPsd;
    }

    public void setHotspotPsd(String hotspotPsd) {
        HotspotPsd = hotspotPsd;
    }

    public static Creator<Hotspot> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Hotspot objects from a Parcel, one at
     * a time or as arrays.
     */
    public static final Creator<Hotspot> CREATOR = new Creator<Hotspot>() {
        @Override
        public Hotspot createFromParcel(Parcel in) {
            return new Hotspot(in);
        }

        @Override
        public Hotspot[] newArray(int size) {
            return new Hotspot[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(HotspotName);
        dest.writeString(HotspotPsd);
    }

    public Hotspot() {
    }

    /**
     * Read order must match writeToParcel: name first, then password.
     */
    protected Hotspot(Parcel in) {
        HotspotName = in.readString();
        HotspotPsd = in.readString();
    }
}
