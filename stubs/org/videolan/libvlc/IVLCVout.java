/*
 * Stand-in for LibVLC (org.videolan.libvlc), a native renderer that cannot run here: the members that
 * SStreamPlayer and LibVLCUtil call. It decodes nothing; the player keeps the media it is given, moves
 * through the states SStreamPlayer reads and sends its events on the main thread.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {
    interface Callback {
        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);
    }

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    void setVideoView(SurfaceView view);

    void setWindowSize(int width, int height);

    void attachViews();

    void detachViews();

    boolean areViewsAttached();
}
