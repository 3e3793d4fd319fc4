/*
 * Shows short or long toasts through one static Toast built on first use, so every call reuses and
 * retexts the same Toast object.
 */
package com.lzx.camera.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
  private static Toast sToast;

  private static Toast getToast(Context context) {
    if (sToast == null) {
      // The application context is used so the cached Toast does not hold on to the caller's
      // Activity.
      sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }
    return sToast;
  }

  public static void show(Context ctx, String msg) {
    Toast toast = getToast(ctx);
    // Appending an empty string turns a null message into the text "null".
    msg += "";
    toast.setText(msg);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();
  }

  public static void show(Context ctx, int resid) {
    Toast toast = getToast(ctx);
    toast.setText(resid);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();
  }

  public static void showLong(Context ctx, String msg) {
    Toast toast = getToast(ctx);
    msg += "";
    toast.setText(msg);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.show();
  }

  public static void showLong(Context ctx, int resid) {
    Toast toast = getToast(ctx);
    toast.setText(resid);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.show();
  }
}
