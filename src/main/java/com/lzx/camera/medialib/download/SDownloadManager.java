/*
 * Every task runs on one single-thread executor, so files transfer strictly in the order they were
 * added. The counters mTotal, mDone, mSuccess and mFail are shared between the caller's thread and
 * that worker, and are touched only under this object's monitor. Each task is stamped with the
 * batch number current at addTask. reSet and cancelAllTask bump that number, so a stale task stops
 * at its next check and its posted callbacks are dropped instead of mixing into the new counts.
 * Call reSet, then addTask once per file.
 */
package com.lzx.camera.medialib.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the queued files over HTTP one after another, each to its local path, and reports the
 * progress, each finished file and the end of the batch to its listener on the main thread. A file
 * that fails or is cancelled leaves no partial copy behind.
 */
public class SDownloadManager {

    public interface OnSDownloadListener {
        void onSDownload(int index, int totalSize, int progress);

        void onSDownloadFinish(String filePath);

        void onAllDownloadFinish(int successSize, int failSize, int totalSize);
    }

    /**
     * Connect and read timeouts in milliseconds, 10 seconds each.
     */
    private static final int TIME_OUT = 10 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final List<Future<?>> mTasks = new ArrayList<>();
    private OnSDownloadListener mListener;
    /**
     * Volatile because the copy loop reads it outside the lock and the main-thread callbacks read
     * it too.
     */
    private volatile int mBatch;
    private int mTotal;
    /**
     * Finished files, successful or not; mDone + 1 is the 1-based index of the file now
     * transferring.
     */
    private int mDone;
    private int mSuccess;
    private int mFail;

    public void setDownloadListener(OnSDownloadListener listener) {
        mListener = listener;
    }

    /**
     * Starts a new batch: what is still queued is dropped and the counts start again.
     */
    public synchronized void reSet() {
        cancelQueued();
        mTotal = mDone = mSuccess = mFail = 0;
    }

    public synchronized void addTask(final String url, final String localPath) {
        mTotal++;
        // Read under the lock so the task belongs to the batch current at this moment; a later
        // reSet makes it stale.
        final int batch = mBatch;
        mTasks.add(mExecutor.submit(() -> download(batch, url, localPath)));
    }

    /**
     * Stops the file being downloaded and drops the rest; no callback follows.
     */
    public synchronized void cancelAllTask() {
        cancelQueued();
    }

    private void cancelQueued() {
        // Bumping the batch makes a running copy stop at its next chunk and drops any callback
        // already posted but not yet run.
        mBatch++;
        for (Future<?> task : mTasks) {
            // cancel(true) removes tasks not yet started and interrupts the one running.
            task.cancel(true);
        }
        mTasks.clear();
    }

    private void download(int batch, String url, String localPath) {
        final int index;
        synchronized (this) {
            // A task that was queued before a reset but is only now dequeued exits here without
            // touching the counts.
            if (batch != mBatch) return;
            // For example, with two files done this file reports index 3.
            index = mDone + 1;
        }
        File target = new File(localPath);
        // Bytes go to a .part sibling and are renamed only on success, so target never holds a
        // partial file.
        File part = new File(localPath + ".part");
        boolean ok = false;
        HttpURLConnection connection = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                long length = connection.getContentLengthLong();
                long received = 0;
                int lastProgress = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[16 * 1024];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        // Checked once per 16 KiB chunk. Returning here still runs finally, which
                        // deletes the part file, but it skips the counts.
                        if (batch != mBatch) return;
                        out.write(buf, 0, n);
                        received += n;
                        // For example, 8,192 of 32,768 bytes gives 25. With length unknown (-1) or
                        // 0, progress stays 0.
                        int progress = length > 0 ? (int) (received * 100 / length) : 0;
                        // Posting only on change caps the callbacks at about 101 per file, however
                        // many chunks arrive.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            post(batch, () -> mListener.onSDownload(index, mTotal, progress));
                        }
                    }
                }
                // A known length must match exactly, while an unknown one accepts whatever
                // arrived. The rename must also succeed. A non-200 reply leaves ok false and
                // counts as a failure.
                ok = (length < 0 || received == length) && part.renameTo(target);
            }
        } catch (IOException e) {
            ok = false;
        } finally {
            if (connection != null) connection.disconnect();
            // After a successful rename there is no part file left, so this does nothing;
            // otherwise it removes the partial copy.
            part.delete();
        }
        synchronized (this) {
            if (batch != mBatch) return;
            mDone++;
            if (ok) mSuccess++; else mFail++;
            if (ok) post(batch, () -> mListener.onSDownloadFinish(localPath));
            if (mDone == mTotal) {
                // Copied to finals so the callback reports the counts as they stand now, not when
                // it runs.
                final int success = mSuccess, fail = mFail, total = mTotal;
                post(batch, () -> mListener.onAllDownloadFinish(success, fail, total));
            }
        }
    }

    private void post(final int batch, final Runnable callback) {
        mHandler.post(() -> {
            // Re-checked on the main thread: a callback posted before a reset or cancel is
            // dropped, and so is one with no listener set.
            if (batch == mBatch && mListener != null) callback.run();
        });
    }
}
