/*
 * Stand-in for LibVLC (org.videolan.libvlc), a native renderer that cannot run here: the members that
 * SStreamPlayer and LibVLCUtil call. It decodes nothing; the player keeps the media it is given, moves
 * through the states SStreamPlayer reads and sends its events on the main thread.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {
    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int TimeChanged = 0x10b;

        public final int type;
        private final long timeChanged;

        public Event(int type, long timeChanged) {
            this.type = type;
            this.timeChanged = timeChanged;
        }

        public long getTimeChanged() {
            return timeChanged;
        }
    }

    /** libvlc_state_t: 3 playing, 4 paused, 5 stopped. */
    private static final int PLAYING = 3, PAUSED = 4, STOPPED = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private Media media;
    private EventListener listener;
    private int state = STOPPED;
    private long time;
    private long length;
    private String aspectRatio;
    private float scale;

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        time = 0;
    }

    public Media getMedia() {
        return media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void play() {
        if (media != null) move(PLAYING, Event.Playing);
    }

    public void pause() {
        if (state == PLAYING) move(PAUSED, Event.Paused);
    }

    public void stop() {
        move(STOPPED, Event.Stopped);
    }

    public void release() {
        media = null;
    }

    public int getPlayerState() {
        return state;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    /** The media's length in ms as set with setLength; 0 while unknown, since nothing is decoded. */
    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * time only changes through setMedia and setTime; it never advances while playing, unlike
     * LibVLC, where TimeChanged events keep coming as playback goes on.
     */
    public long getTime() {
        return time;
    }

    /**
     * Here setTime sends a TimeChanged event carrying the new time at once; nothing is decoded or
     * sought.
     */
    public void setTime(long time) {
        this.time = time;
        send(Event.TimeChanged);
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    private void move(int newState, int eventType) {
        state = newState;
        send(eventType);
    }

    private void send(int eventType) {
        final Event event = new Event(eventType, time);
        handler.post(() -> {
            EventListener l = listener;
            if (l != null) l.onEvent(event);
        });
    }

    private static class Vout implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<>();
        private SurfaceView view;
        private boolean attached;

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void setVideoView(SurfaceView view) {
            this.view = view;
        }

        /**
         * The size is ignored here, since nothing is rendered.
         */
        @Override
        public void setWindowSize(int width, int height) {
        }

        @Override
        public void attachViews() {
            attached = view != null;
            for (Callback callback : new ArrayList<>(callbacks)) callback.onSurfacesCreated(this);
        }

        @Override
        public void detachViews() {
            attached = false;
            for (Callback callback : new ArrayList<>(callbacks)) callback.onSurfacesDestroyed(this);
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }
    }
}
