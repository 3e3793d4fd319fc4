/*
 * Subclasses implement only onResponseSuccess and must treat a null argument as the failure case.
 */
package com.lzx.camera.core.callback;

/**
 * 出错时以null回调onResponseSuccess
 */
public abstract class SJCamResponseListener2<T> implements SJCamResponseListener<T> {
    @Override
    public void onResponseError() {
        onResponseSuccess(null);
    }
}
