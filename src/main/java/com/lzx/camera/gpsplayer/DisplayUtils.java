/*
 * Colours the status bar. The window must be flagged to draw system bar backgrounds, or the colour
 * does not show.
 */
package com.lzx.camera.gpsplayer;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window helpers of the players.
 */
public class DisplayUtils {

    public static void setStatusBar(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
