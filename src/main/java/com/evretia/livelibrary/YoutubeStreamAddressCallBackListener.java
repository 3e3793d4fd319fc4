package com.evretia.livelibrary;

/**
 * Hears the address that a new YouTube stream takes its video at.
 */
public interface YoutubeStreamAddressCallBackListener {
    /**
     * Despite the get prefix, this is a callback that receives the address.
     */
    void getStreamAddressResult(String address);
}
