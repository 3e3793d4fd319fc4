/*
 * Matches command responses to waiting listeners by an integer type, each listener with its own
 * timeout, and runs the listeners and an optional catch-all callback on one Handler. add stores a
 * listener under a key built from the type and a per-type counter and schedules its timeout
 * runnable. response looks up the newest listener for that type, cancels its timeout and posts
 * either success or error. After release, add and post do nothing and lookups return null.
 */
package com.lzx.camera.core;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * 指令响应封装类 主要用来区分不同指令响应 以及时间管理
 * 也可实现用户事件 超时会自动标记为无效事件
 */
public class ResponseQueue<T> {
    private static final int MSG_RESPONSE = 1;
    private SparseArray<TimeOutResponseListener<T>> mCalls;
    /**
     * The per-type count of listeners still registered, never allowed below 0.
     */
    private SparseArray<Integer> mKeys;
    private OnResponseCallback<T> mCallback;

    private final Handler mHandler;
    private int mTimeOut;
    private boolean isRelease;

    public ResponseQueue(int timeOut, Handler handler){
        mCalls = new SparseArray<>();
        mKeys = new SparseArray<>();
        mTimeOut = timeOut;
        // With no handler given, every listener call and timeout runs on the main looper.
        mHandler = handler == null ? new Handler(Looper.getMainLooper()) : handler;
    }

    public ResponseQueue(int timeOut){
        this(timeOut, null);
    }

    public void setCallback(OnResponseCallback<T> callback){
        mCallback = callback;
    }

    public void release(){
        isRelease = true;
        mCalls.clear();
        mKeys.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The listener is looked up at once on the caller's thread, but its callbacks run later on
     * mHandler.
     */
    public void response(int type, final T response){
        final TimeOutResponseListener<T> listener = get(type);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    if(response == null){
                        listener.onResponseError();
                    }else{
                        listener.onResponseSuccess(response);
                    }
                }

                // The catch-all callback gets every non-null response, even one that matched no
                // listener; a null response reaches only a matched listener, as an error.
                if(mCallback != null && response != null){
                    mCallback.onResponseCallback(response);
                }
            }
        });
    }

    public void post(Runnable runnable, int timeOut){
        if(isRelease){
            return;
        }
        mHandler.postDelayed(runnable, timeOut);
    }

    private void updateKeysCount(int type, boolean add){
        Integer count = mKeys.get(type);
        if(count == null){
            count = 0;
        }
        count = add ? count + 1 : count - 1;

        // Clamping keeps the counter at 0 instead of going negative.
        if(count < 0){
            count = 0;
        }

        mKeys.put(type, count);
    }

    public void add(final int type, final TimeOutResponseListener<T> listener, int timeOut){
        if(isRelease){
            return ;
        }

        updateKeysCount(type, true);
        Integer count = mKeys.get(type);

        mCalls.put((type + "-" + count).hashCode(), listener);

        // The timeout leaves the entry in mCalls; a later get removes it and withholds it if
        // listener.isTimeOut() reports true.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.timeOut();
                    listener.onResponseError();
                }
            }
        };
        listener.setTimeOutRunnable(runnable);
        // A timeOut of 0 falls back to the queue-wide default given to the constructor.
        mHandler.postDelayed(runnable, (timeOut == 0) ? mTimeOut : timeOut);
    }

    public void add(int type, TimeOutResponseListener<T> listener){
        add(type, listener, 0);
    }

    private TimeOutResponseListener get(int type){
        if(isRelease){
            return null;
        }

        Integer count = mKeys.get(type);
        // The counter is stored one lower by updateKeysCount, so a response matches the newest add
        // for a type. Two adds of type 5 are stored as "5-1" and "5-2", and the first response
        // takes "5-2".
        int hash = (type + "-" + count).hashCode();
        // When no listener is stored under this key, the counter is left unchanged and null is
        // returned.
        if(mCalls.indexOfKey(hash) < 0){
            return null;
        }

        final TimeOutResponseListener<T> listener = mCalls.get(hash);
        if(listener != null){
            updateKeysCount(type, false);
            mCalls.remove(hash);
            mHandler.removeCallbacks(listener.getTimeOutRunnable());
        }

        // A listener found after its timeout has fired is removed but returned as null, so it gets
        // no second callback.
        if(!(listener != null && listener.isTimeOut())) {
            return listener;
        }
        return null;
    }

    public interface OnResponseCallback<O>{
        void onResponseCallback(O response);
    }
}
