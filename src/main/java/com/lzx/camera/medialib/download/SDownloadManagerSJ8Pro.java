package com.lzx.camera.medialib.download;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The SJ8 Pro's download queue: tasks wait until start(), which first waits the delay that the
 * camera needs before it serves a file.
 */
public class SDownloadManagerSJ8Pro extends SDownloadManager {
    private final List<String[]> mPending = new ArrayList<>();
    private int mDelayTimeFile;

    @Override
    public synchronized void addTask(String url, String localPath) {
        // It is only held here; nothing downloads until start().
        mPending.add(new String[]{url, localPath});
    }

    public void setDelayTimeFile(int delayTimeFile) {
        mDelayTimeFile = delayTimeFile;
    }

    public synchronized void start() {
        if (mDelayTimeFile > 0) {
            // The calling thread is blocked for this many milliseconds while holding the lock, so
            // call start() off the main thread.
            SystemClock.sleep(mDelayTimeFile);
        }
        for (String[] task : mPending) {
            super.addTask(task[0], task[1]);
        }
        mPending.clear();
    }

    @Override
    public synchronized void reSet() {
        mPending.clear();
        super.reSet();
    }

    @Override
    public synchronized void cancelAllTask() {
        mPending.clear();
        super.cancelAllTask();
    }
}
