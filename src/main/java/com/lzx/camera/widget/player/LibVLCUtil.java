/*
 * Lazily builds one process-wide LibVLC on the application context and returns it on every later
 * call; options count only on the first call, and synchronized keeps two first calls from creating
 * two instances.
 */
package com.lzx.camera.widget.player;

import android.content.Context;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;

public class LibVLCUtil {

    private static LibVLC libVLC;

    public static synchronized LibVLC getLibVLC(Context context, ArrayList<String> options) throws IllegalStateException {
        if (libVLC == null) {
            if (options == null) {
                libVLC = new LibVLC(context.getApplicationContext());
            } else {
                libVLC = new LibVLC(context.getApplicationContext(), options);
            }
        }
        return libVLC;
    }


}
