/*
 * Stores and reads string values in one private SharedPreferences file named by NAME.
 */
package com.lzx.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

  private static final String NAME = "xxxPreferences";

  /**
   * commit writes synchronously, so this call blocks until the value is saved.
   */
  public static void putString(Context context, String key, String value) {
    get(context).edit().putString(key, value).commit();
  }

  public static String getString(Context context, String key) {
    // Returns null when the key has never been stored.
    return get(context).getString(key, null);
  }

  private static SharedPreferences get(Context context) {
    return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
  }

}
