/*
 * Response callback that also carries a timeout Runnable and a timed-out flag; timeOut() sets the
 * flag and no method here clears it.
 */
package com.lzx.camera.core;

public abstract class TimeOutResponseListener<T> {
    private Runnable mTimeOutRunnable;
    private boolean timeOut;

    public abstract void onResponseSuccess(T data);
    public abstract void onResponseError();

    public void setTimeOutRunnable(Runnable runnable) {
        this.mTimeOutRunnable = runnable;
    }

    public Runnable getTimeOutRunnable(){
        return mTimeOutRunnable;
    }

    public void timeOut(){
        timeOut = true;
    }

    public boolean isTimeOut(){
        return timeOut;
    }

}
