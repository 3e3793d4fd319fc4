package com.evretia.livelibrary;

import java.io.Serializable;

/**
 * A Facebook live video as its creation returns it: its id and the address to stream to.
 */
public class FBResponse implements Serializable {
    /**
     * Field names match the JSON keys. As a Serializable, any field added must be serializable
     * too.
     */
    private String id;
    private String stream_url;
    private String secure_stream_url;

    public FBResponse(String id, String stream_url, String secure_stream_url) {
        this.id = id;
        this.stream_url = stream_url;
        this.secure_stream_url = secure_stream_url;
    }

    public String getId() {
        return id;
    }

    public String getStream_url() {
        return stream_url;
    }

    public String getSecure_stream_url() {
        return secure_stream_url;
    }
}
