/*
 * Stand-in for LibVLC (org.videolan.libvlc), a native renderer that cannot run here: the members that
 * SStreamPlayer and LibVLCUtil call. It decodes nothing; the player keeps the media it is given, moves
 * through the states SStreamPlayer reads and sends its events on the main thread.
 */
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Media {
    private final Uri uri;
    private final List<String> options = new ArrayList<>();

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public List<String> getOptions() {
        return options;
    }

    /**
     * Empty here; LibVLC frees the native media.
     */
    public void release() {
    }
}
