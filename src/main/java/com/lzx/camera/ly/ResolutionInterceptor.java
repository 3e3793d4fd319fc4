package com.lzx.camera.ly;

import com.lzx.camera.core.CameraInfoModel;
import com.lzx.camera.core.params.ParamInterceptor;
import com.lzx.camera.core.params.ParamSubItem;

/**
 * Takes a camera's setting definitions as valid once they hold a resolution row (a quick setting:
 * photo, video or time-lapse resolution), which the control screen needs.
 */
public class ResolutionInterceptor extends ParamInterceptor {

    public ResolutionInterceptor(CameraInfoModel model) {
        super(model.getCameraModel(), model.getFirVersion());
    }

    @Override
    public boolean onParams(ParamSubItem item) {
        // Any positive quick-settings id accepts the row; zero or a negative id means the row is
        // no quick setting.
        return item.getQuickSettingsId() > 0;
    }
}
