/*
 * Saves and reads one hotspot name and password in the app's private preferences file, named after
 * the package. A lazily created singleton keeps the Context from its first getInstance call and
 * uses it for every read and write.
 */
package com.lzx.camera.station;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static SharedPreferencesUtils instance = null;
    private static Context mContext;

    private SharedPreferencesUtils() {
    }

    /**
     * Only the first call stores its context; contexts passed to later calls are ignored.
     */
    public static SharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            mContext = context;
            instance = new SharedPreferencesUtils();
        }
        return instance;
    }

    public void saveHotspotData(String ssid, String psd) {
        // Uses a preferences file named after the package, in private mode.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SSID", ssid);
        editor.putString("PSD", psd);
        // commit writes synchronously on the calling thread, so the values are on disk when this
        // returns.
        editor.commit();
    }

    public String getHotspotSSID() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved yet, so the dialog fields start
        // blank.
        return sharedPreferences.getString("SSID", "");
    }

    public String getHotspotPSD() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString("PSD", "");
    }
}
