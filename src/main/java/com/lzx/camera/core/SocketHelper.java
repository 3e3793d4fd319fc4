/*
 * Keeps one TCP connection to a fixed ip and port, sending queued text and passing received text
 * to a single listener. startSocket connects on a new thread. On success, connection() starts a
 * reader thread and, unless receive-only, a sender thread that drains mSendQeue. mConnState is
 * shared by all these threads: both loops run only while it is STATE_SUCC, and release() returns
 * it to STATE_NULL, which lets the next sendData reconnect. While it is STATE_CLOSE, set by
 * close(), connection() and sendData do nothing.
 */
package com.lzx.camera.core;

import android.util.Log;

import com.lzx.camera.utils.Console;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * socket连接
 */
public class SocketHelper {
    private String TAG = getClass().getSimpleName();
    private Socket mSocket;
    private InputStreamReader mInStream;
    private OutputStreamWriter mOutStream;
    /**
     * Lifecycle flag: NULL is idle and may connect, CONNECINT is an attempt in progress, SUCC
     * means the streams are open and the worker loops run, CLOSE is set by close() and blocks
     * connecting and sending.
     */
    private int mConnState = STATE_NULL;
    private static final int STATE_NULL = 0;
    private static final int STATE_CONNECINT = 1;
    private static final int STATE_SUCC = 2;
    private static final int STATE_CLOSE = 3;

    private String mConnIp;
    private int mPort;
    private int mTimeOut;
    private SocketListener mSocketListener;
    /**
     * release() does not clear this queue, so messages queued while disconnected are written once
     * the next sender thread starts.
     */
    private LinkedBlockingQueue<String> mSendQeue = new LinkedBlockingQueue<>();
    /**
     * When true, connection() starts no sender thread, so anything queued stays in mSendQeue.
     */
    private boolean mJustRec;

    public interface SocketListener {
        void onConnected();
        void onConnectFail();
        void onDisconnect();
        void onReadData(String s);
    }

    /**
     * 连接服务端
     */
    public SocketHelper(String ip, int port,int timeOut) {
        mConnIp = ip;
        mPort = port;
        // Passed to Socket.connect as the connect timeout in milliseconds; 0 means wait without
        // limit.
        mTimeOut = timeOut;
    }

    /**
     * 链接服务器(同时能接受和发送)
     */
    public void startSocket() {
        startSocket(false);
    }

    /**
     * 链接服务器
     * @param isJustRec 是否只接受
     */
    public void startSocket(boolean isJustRec) {
        // Stored before the thread starts, so connection() uses the mode chosen by this call.
        mJustRec = isJustRec;
        new Thread(new Runnable() {
            @Override
            public void run() {
                connection();
            }
        }).start();
    }

    /**
     * Runs on a worker thread, one call at a time. A call while connecting or connected returns
     * without action; only STATE_NULL proceeds to a new attempt.
     */
    private synchronized void connection() {
        if (mConnState == STATE_CLOSE) {
            return;
        }

        if (mConnState == STATE_CONNECINT) {
            Log.d(TAG, "正在连接中...不要急");
            return;
        }

        if (mConnState == STATE_SUCC) {
            Log.d(TAG, "已经连接成功了，不用再连接");
            return;
        }

        // Closes any socket and streams left from an earlier attempt before new ones are opened;
        // passing false keeps the listener.
        release(false);
        mConnState = STATE_CONNECINT;
        try {
            mSocket = new Socket();
            // Disables Nagle's algorithm so each short message goes out at once instead of being
            // held for coalescing.
            mSocket.setTcpNoDelay(true);
            InetSocketAddress socketAddress = new InetSocketAddress(mConnIp, mPort);
            mSocket.connect(socketAddress, mTimeOut);
            // Both reader and writer use the platform default charset, so the peer must encode and
            // decode text the same way.
            mInStream = new InputStreamReader(mSocket.getInputStream());
            mOutStream = new OutputStreamWriter(mSocket.getOutputStream());
            // Must be set before the worker threads start, because both loops exit at once unless
            // they see STATE_SUCC.
            mConnState = STATE_SUCC;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    readWork();
                }
            }).start();

            if (!mJustRec) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendWork();
                    }
                }).start();
            }

            // onConnected runs on this connecting thread after the workers are already started,
            // not on the caller's thread.
            if (mSocketListener != null)
                mSocketListener.onConnected();

        } catch (IOException e) {
            e.printStackTrace();
            // Back to STATE_NULL so a later sendData or startSocket can retry; onConnectFail is
            // delivered on this worker thread.
            mConnState = STATE_NULL;
            release(false);
            if (mSocketListener != null)
                mSocketListener.onConnectFail();
        }
    }

    /**
     * socket发送数据
     */
    public void sendData(String msg) {
        if (mConnState == STATE_CLOSE) {
            return;
        }

        // A send while idle starts a connection in the last-used mode; the message is still queued
        // below and waits for the sender thread.
        if (mConnState == STATE_NULL)
            startSocket(mJustRec);

        if (mSendQeue == null) {
            mSendQeue = new LinkedBlockingQueue<>();
        }

        // The queue is unbounded, so add never blocks the caller.
        mSendQeue.add(msg);
    }

    /**
     * 发送指令的线程
     */
    private void sendWork() {
        // poll() waits at most a second for a message, so the loop also ends within a second of a
        // release or close.
        while (mConnState == STATE_SUCC) {
            Console.log("socket send wait....");
            String msg = null;
            try {
                msg = mSendQeue.poll(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // msg stays null when no message came or poll() is interrupted; the loop then goes on
            // instead of writing.
            if (msg == null) {
                continue;
            }

            try {
                // flush is needed because OutputStreamWriter buffers; without it a short message
                // could stay unsent.
                mOutStream.write(msg);
                mOutStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // A broken connection: releasing it ends the read, which reports onDisconnect, and
                // the next sendData connects again.
                if (mConnState == STATE_SUCC)
                    release(false);
            }
        }
    }

    /**
     * 读取指令的线程
     */
    private void readWork() {
        // Reads at most 5120 chars per call. A longer message arrives as several onReadData calls,
        // and one call may hold several messages, since TCP keeps no message boundaries.
        char[] buf = new char[5*1024];
        int size = 0;
        try {
            while (mConnState == STATE_SUCC) {
                // read blocks until data arrives. A release that closes the socket makes the
                // blocked read throw, and the catch below ends the loop.
                size = mInStream.read(buf);
                if (size <= 0)
                    break;

                String msg = new String(buf, 0, size);
                System.out.println("接受到数据：" + msg);

                // onReadData runs on this reader thread.
                if (mSocketListener != null)
                    mSocketListener.onReadData(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The peer closed the connection: it is released, so the next sendData or startSocket
        // connects again.
        if (mConnState == STATE_SUCC)
            release(false);
        // onDisconnect is also reported when the loop ended because of release(false), but not
        // after release() or close() has cleared the listener.
        if (mSocketListener != null)
            mSocketListener.onDisconnect();
    }

    /**
     * Also drops the listener, so the old listener gets no further callbacks.
     */
    public void release() {
        release(true);
    }

    /**
     * Sets STATE_NULL first so the reader and sender loops stop at their next check. It then shuts
     * down and closes the socket, and afterwards each stream, each in its own try, so one failure
     * does not skip the other closes.
     */
    public void release(boolean clearListener) {
        mConnState = STATE_NULL;
        if (clearListener)
            mSocketListener = null;

        if (mSocket != null) {
            try {
                mSocket.shutdownInput();
                mSocket.shutdownOutput();
                mSocket.close();
                mSocket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mInStream != null) {
            try {
                mInStream.close();
                mInStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mOutStream != null) {
            try {
                mOutStream.close();
                mOutStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        release();
        // Overrides the STATE_NULL that release() just set, so later connection() and sendData
        // calls return early.
        mConnState = STATE_CLOSE;
        mSocketListener = null;
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addSocketListener(SocketListener listener) {
        mSocketListener = listener;
    }
}
