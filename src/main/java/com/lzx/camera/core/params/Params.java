package com.lzx.camera.core.params;

import java.util.List;

/**
 * A camera model's setting definitions, as sections of rows.
 */
public interface Params {
    /**
     * The wildcard lets each model return its own section type.
     */
    List<? extends ParamItem> getParams();
}
