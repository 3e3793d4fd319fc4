/*
 * Holds the Application passed to init as a static Context; getContext returns null until init
 * runs.
 */
package com.lzx.camera.utils;

import android.app.Application;
import android.content.Context;

public class UIUtils {
    private static Context sContext;

    public static void init(Application application) {
        sContext = application;
    }

    public static Context getContext() {
        return sContext;
    }
}
