package com.lzx.camera.amba;

import com.lzx.camera.core.SJCamera;

/**
 * A camera on an Ambarella chip; the SJ8 Pro model downloads its files over its own socket.
 */
public abstract class AmbaCamera extends SJCamera {

    /**
     * true sends file downloads over the camera's own socket.
     */
    public abstract boolean isSJ8Pro();
}
