/*
 * Stand-in for LibVLC (org.videolan.libvlc), a native renderer that cannot run here: the members that
 * SStreamPlayer and LibVLCUtil call. It decodes nothing; the player keeps the media it is given, moves
 * through the states SStreamPlayer reads and sends its events on the main thread.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    private final List<String> options;

    public LibVLC(Context context) {
        this(context, new ArrayList<>());
    }

    public LibVLC(Context context, ArrayList<String> options) {
        this.options = options;
    }

    public List<String> getOptions() {
        return options;
    }
}
