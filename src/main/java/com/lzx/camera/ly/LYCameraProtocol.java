/*
 * Sends each command as an HTTP GET to the camera and parses the XML body into an LYCamResponse.
 * Blocking calls run the request on the caller's thread. Asynchronous calls register the listener
 * in ResponseQueue under the command number, then run the request on a single sender thread, which
 * hands the result (or null) to the queue under that same number. A separate worker thread runs
 * caller-supplied sequences. release shuts down the queue and both threads, after which
 * asynchronous sends are dropped.
 */
package com.lzx.camera.ly;

import com.lzx.camera.core.ResponseQueue;
import com.lzx.camera.core.SJCamResponse;
import com.lzx.camera.core.SJCamera;
import com.lzx.camera.core.TimeOutResponseListener;
import com.lzx.camera.core.callback.SJCamResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The LY camera's HTTP command API: {@code http://<camera>/?custom=1&cmd=N[&par=P | &str=S]},
 * answered with XML. The blocking calls return null when the camera can't be reached; the
 * asynchronous ones report through ResponseQueue on the main thread, a reply that doesn't come within
 * TIME_OUT as an error.
 */
public class LYCameraProtocol {
    /**
     * The live-view links that the camera reports (LYCamera.parseisDoubleCam).
     */
    public static String URL_PHOTO = "";
    public static String URL_VIDEO = "";

    /**
     * Two limits apply: 10 s for an asynchronous listener to hear back through the queue, and 5 s
     * each for the HTTP connect and for each read.
     */
    private static final int TIME_OUT = 10 * 1000;
    private static final int HTTP_TIME_OUT = 5 * 1000;

    /**
     * Each executor has one thread, so asynchronous sends run one at a time in call order, and
     * long work passed to execute does not hold them up.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final ExecutorService mSender = Executors.newSingleThreadExecutor();
    private final ResponseQueue<LYCamResponse> mQueue = new ResponseQueue<>(TIME_OUT);

    /**
     * The camera's address: the system property "lzx.camera.host", by default the LY camera's own
     * address.
     */
    public static String host() {
        return System.getProperty("lzx.camera.host", SJCamera.LYHOST);
    }

    public void setResponseCallback(final ResponseCallback callback) {
        // A null callback is passed on as null rather than being wrapped.
        mQueue.setCallback(callback == null ? null : callback::onResponseCallback);
    }

    /**
     * Runs work, such as a sequence of blocking calls, on the protocol's worker thread.
     */
    public void execute(Runnable runnable) {
        mWorker.execute(runnable);
    }

    public LYCamResponse sendCmd(int cmd) {
        // With no arguments the query ends after the number, for example /?custom=1&cmd=3012.
        return request(cmd, "");
    }

    public LYCamResponse sendCmdWithPar(int cmd, int par) {
        // Integer parameters need no encoding: par 1 adds "&par=1".
        return request(cmd, "&par=" + par);
    }

    public LYCamResponse sendCmdWithStr(int cmd, String str) {
        // Strings are URL-encoded, so a space becomes + and & becomes %26 and cannot split the
        // query.
        return request(cmd, "&str=" + encode(str));
    }

    public void sendCmd(int cmd, SJCamResponseListener<SJCamResponse> listener) {
        send(cmd, "", listener);
    }

    public void sendCmdWithPar(int cmd, int par, SJCamResponseListener<SJCamResponse> listener) {
        send(cmd, "&par=" + par, listener);
    }

    public void sendCmdWithPar(int cmd, String par, SJCamResponseListener<SJCamResponse> listener) {
        send(cmd, "&par=" + encode(par), listener);
    }

    public void sendCmdWithStr(int cmd, String str, SJCamResponseListener<SJCamResponse> listener) {
        send(cmd, "&str=" + encode(str), listener);
    }

    public void release() {
        mQueue.release();
        mWorker.shutdownNow();
        mSender.shutdownNow();
    }

    private void send(final int cmd, final String args, final SJCamResponseListener<SJCamResponse> listener) {
        // The listener is registered before the request is queued, so a reply can never arrive
        // ahead of it. Without a listener the command is still sent.
        if (listener != null) {
            mQueue.add(cmd, new TimeOutResponseListener<LYCamResponse>() {
                @Override
                public void onResponseSuccess(LYCamResponse data) {
                    listener.onResponseSuccess(data);
                }

                @Override
                public void onResponseError() {
                    listener.onResponseError();
                }
            });
        }
        // After release the sender accepts no tasks, so the send is skipped and any listener
        // registered above is left with the released queue.
        if (mSender.isShutdown()) {
            return;
        }
        // A failed request gives null, which goes to the queue under the same command number just
        // as a reply would.
        mSender.execute(() -> mQueue.response(cmd, request(cmd, args)));
    }

    private LYCamResponse request(int cmd, String args) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://" + host() + "/?custom=1&cmd=" + cmd + args);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(HTTP_TIME_OUT);
            connection.setReadTimeout(HTTP_TIME_OUT);
            // Any status other than 200 is treated like a network fault and yields null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // The loop stops when read returns -1 at the end of the stream. The whole body is
                // buffered, because LYCamResponse parses one complete string.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                return new LYCamResponse(body.toString("UTF-8"));
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                // Disconnect runs on every path, including the early null return for a bad status.
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty parameter instead of failing.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms always support UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
