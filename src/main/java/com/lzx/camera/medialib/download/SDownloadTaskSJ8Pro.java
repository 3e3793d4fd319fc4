/*
 * Downloads one file over a socket into a temporary file on a background thread and reports start,
 * progress and the end result to a listener. startReceive stores the target path, the expected
 * length and the listener, then streamThread checks free space, opens the socket with socketCreate
 * and runs receiveData on a new thread. receiveData writes chunks into a side file until its loop
 * stops, then keeps the file only if its size equals the expected length. The fields are shared
 * between the caller's thread and the download thread.
 */
package com.lzx.camera.medialib.download;

import com.lzx.camera.utils.FileUtils;
import com.lzx.camera.utils.SJCamTools;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

public class SDownloadTaskSJ8Pro {

    public static final String TAG = "ThumbnailsReceive>>>>>>";
    public static String apIP = "192.168.42.1";

    private SDownloadTaskListener _listener;
    /**
     * Loop flag for receiveData. startReceive sets it and stopReceive clears it, so the read loop
     * exits after its current pass.
     */
    public boolean isReceiveStart = false;
    /**
     * Socket shared between threads. socketCreate creates it, and either stopReceive or
     * receiveData's finally block closes it and sets it back to null.
     */
    private Socket client = null;

    /**
     * Error codes passed to onFinishDownload; receiveData passes 0 when the download succeeded.
     */
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_ENOSPC = 2;
    private String _localPath;
    private boolean _isCancel;
    private int _taskId;
    /**
     * Expected byte count, used for the free-space check, the progress percentage and the final
     * size check.
     */
    private long contentLength = 0;

    /**
     * Returns true at once, because the download runs on the thread that streamThread starts and
     * results arrive only through the listener. The fields must be set before streamThread runs,
     * since that thread reads them.
     */
    public boolean startReceive(final String filePath, long fileLength, SDownloadTaskListener listener) {
        isReceiveStart = true;
        contentLength = fileLength;

        _listener = listener;
        _localPath = filePath;

        streamThread(filePath);
        return true;
    }

    /**
     * Clearing the flag ends the read loop, and closing the socket makes a blocked read throw so
     * that receiveData reaches its cleanup and size check. When no socket exists yet, the failure
     * is reported here directly.
     */
    public boolean stopReceive() {
        isReceiveStart = false;
        try {
            if (client != null) {
                client.close();
                client = null;
            } else {
                if (_listener != null) {
                    _listener.onFinishDownload(_localPath, ERROR_UNKNOWN);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (_listener != null) {
                _listener.onFinishDownload(_localPath, ERROR_UNKNOWN);
            }
        }
        return true;
    }

    /**
     * Returns false on any exception and leaves client null, so receiveData then takes its else
     * branch and reports ERROR_UNKNOWN.
     */
    public boolean socketCreate() {
        try {
            client = new Socket(apIP, 8787);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //接收数据
    public String receiveData(String filePath) {
        String localPath = null;
        int errorCode = 0;
        DataInputStream cmdReceive = null;
        FileOutputStream outReceive = null;
        try {
            if (client != null) {
                cmdReceive = new DataInputStream(client.getInputStream());
                // If no data arrives for 20 seconds the read throws; that lands in the outer catch
                // and then in the size check.
                client.setSoTimeout(20000);
                final byte[] buffer = new byte[1024];
                int receiverbytes = 0;
                long receivedLength = 0;
                // Data goes to a side file so that a partial download never appears under the
                // final name.
                final File download = new File(filePath + ".tmp");
                download.createNewFile();
                outReceive = new FileOutputStream(download);
                while (isReceiveStart) {
                    receiverbytes = cmdReceive.read(buffer, 0, buffer.length);
                    try {
                        outReceive.write(buffer, 0, receiverbytes);
                        outReceive.flush();
                        receivedLength += receiverbytes;
                        // Progress is a percentage of contentLength: 512000 of 2048000 bytes gives
                        // round(25.0) = 25.
                        int progress = Math.round(receivedLength * 1.0f / contentLength * 100);
                        if (_listener != null) {
                            _listener.onProgress(_taskId, progress, receivedLength, contentLength, false);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // a negative read count ends the loop
                        if (_listener == null) {
                            errorCode = ERROR_UNKNOWN;
                        }
                        break;
                    }
                    // stop once the socket is gone or closed
                    if (client == null || client.isClosed() && _listener != null) {
                        errorCode = ERROR_UNKNOWN;
                        _listener.onFinishDownload(filePath, ERROR_UNKNOWN);
                        break;
                    }
                }
            } else {
                if (_listener != null) {
                    errorCode = ERROR_UNKNOWN;
                    _listener.onFinishDownload(filePath, ERROR_UNKNOWN);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cmdReceive != null) {
                try {
                    cmdReceive.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (client != null) {
                    try {
                        client.close();
                        client = null;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outReceive != null) {
                try {
                    outReceive.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // An error set above has already been reported to the listener.
        boolean reported = errorCode != 0;
        // The bytes were received into filePath + ".tmp"; only a complete file is renamed.
        File dCache = new File(filePath + ".tmp");
        // A short or overlong file counts as failed and is deleted, even when the loop ended
        // without setting an error.
        if (dCache.length() != contentLength) {
            if (errorCode == 0) {
                errorCode = ERROR_UNKNOWN;
            }
            dCache.delete();
        } else {
            // The final name is _localPath passed through SJCamTools.replaceMOV, and the listener
            // receives that name; on failure localPath stays null.
            localPath = SJCamTools.replaceMOV(_localPath);
            dCache.renameTo(new File(localPath));
        }

        // Skipped when the loop or the else branch has already reported the end.
        if (_listener != null && !reported) {
            _listener.onFinishDownload(localPath, errorCode);
        }
        // Always returns null, so callers get the result only through onFinishDownload.
        return null;
    }

    /**
     * Runs the whole download off the caller's thread and returns true as soon as that thread
     * starts.
     */
    public boolean streamThread(final String filePath) {
        Thread streamThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long freeSpace = FileUtils.getFreeSize(FileUtils.getMediaPath());
                // The test is >=, so a 3000000-byte file with exactly 3000000 bytes free is
                // refused with ERROR_ENOSPC and no socket is opened.
                if (contentLength >= freeSpace) {
                    if (_listener != null) {
                        _listener.onFinishDownload(_localPath, ERROR_ENOSPC);
                    }
                    return;
                }
                socketCreate();
                if (_listener != null) {
                    // onStartDownload fires whether or not socketCreate connected; a failed
                    // connect is reported afterwards by receiveData.
                    _listener.onStartDownload();
                }
                receiveData(filePath);
            }
        });
        streamThread.start();
        return true;
    }


}
