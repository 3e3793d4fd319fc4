package com.lzx.camera;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.lzx.camera.utils.FileUtils;
import com.lzx.camera.utils.UIUtils;

import java.io.File;

/**
 * Has the media scanner index the app's media folder (DCIM/LZX), so the gallery lists every file
 * downloaded there.
 */
public class MediaScanTask {

    public static void refresh() {
        Context context = UIUtils.getContext();
        // listFiles is null when the folder is missing or unreadable. Only the folder's direct
        // entries are passed on.
        File[] files = new File(FileUtils.getMediaPath()).listFiles();
        if (context == null || files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        // With null MIME types the scanner infers the type from each extension. With no callback,
        // nothing reports when the scan ends.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
