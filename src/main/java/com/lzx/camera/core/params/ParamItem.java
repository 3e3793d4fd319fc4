package com.lzx.camera.core.params;

import java.util.List;

/**
 * One section of a camera's settings.
 */
public interface ParamItem {
    String getTitle();

    int getOrderOn();

    /**
     * The wildcard lets each model return its own row type.
     */
    List<? extends ParamSubItem> getParamSubItem();
}
