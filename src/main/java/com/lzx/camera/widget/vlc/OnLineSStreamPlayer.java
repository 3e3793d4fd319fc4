package com.lzx.camera.widget.vlc;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.lzx.camera.core.SJCamera;
import com.lzx.camera.widget.player.SStreamPlayer;

import java.io.File;

/**
 * SStreamPlayer for a media file: one on the camera, played by its URL, or a downloaded one, played
 * from its path.
 */
public class OnLineSStreamPlayer extends SStreamPlayer {

    public OnLineSStreamPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(String path, boolean isOnline, Context context) {
        play(isOnline ? path : Uri.fromFile(new File(path)).toString(), (SJCamera) null);
    }
}
