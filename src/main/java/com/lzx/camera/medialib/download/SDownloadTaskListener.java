package com.lzx.camera.medialib.download;

/**
 * Hears one file's transfer: its start, its progress in percent and bytes, and its end with an
 * error code (0 when the file arrived whole).
 */
public interface SDownloadTaskListener {
    void onStartDownload();

    /**
     * progress is in percent, 0 to 100; receivedLength and contentLength are in bytes.
     */
    void onProgress(int taskId, int progress, long receivedLength, long contentLength, boolean finished);

    void onFinishDownload(String localPath, int errorCode);
}
