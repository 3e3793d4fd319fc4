/*
 * Event-reporting entry points: init, onResume and onPause have empty bodies, and the two
 * camera-event methods both call one helper that fills a local map.
 */
package com.lzx.camera.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UMEvent {

  public static void init(Context context, String channel) {
  }


  public static void onResume(Context context) {
  }

  public static void onPause(Context context) {
  }

  public static void eventConnCameraSuccess(Context ctx, String name) {
    budlerCameraEventPack(ctx, "cameraName", name);
  }

  public static void eventConnCameraError(Context ctx, String name) {
    budlerCameraEventPack(ctx, "ConnectError", name);
  }

  /**
   * Whatever key is passed, the camera name is stored under "cameraName".
   */
  private static void budlerCameraEventPack(Context ctx, String key, String name) {
    Map<String, Object> params = new HashMap<>();
    params.put("cameraName", name);
    // The time is milliseconds since the epoch, boxed as a Long.
    params.put("time", System.currentTimeMillis());
  }
}
