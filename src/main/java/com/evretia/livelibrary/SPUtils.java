package com.evretia.livelibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The live settings and sign-ins, kept in the app's "live" preferences.
 */
public class SPUtils {
    private static final String NAME = "live";
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The stored value, or null when none is stored.
     */
    public String getData(String key, Context context) {
        // The null default tells a missing key apart from an empty value.
        return preferences(context).getString(key, null);
    }

    public void putData(String key, String value, Context context) {
        // apply writes to disk later, but a getData right after already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
