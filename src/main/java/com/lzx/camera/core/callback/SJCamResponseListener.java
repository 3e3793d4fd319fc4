/*
 * Generic response callback: success carries a typed result, and an error carries nothing.
 */
package com.lzx.camera.core.callback;

public interface SJCamResponseListener<T> {
    void onResponseSuccess(T data);
    void onResponseError();
}
