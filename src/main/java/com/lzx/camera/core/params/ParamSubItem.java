package com.lzx.camera.core.params;

import java.util.List;

/**
 * One setting row: its command, its type (SJCameraSettingItem.Type), its values and which quick
 * setting it is (0 none, 1 photo, 2 video, 3 time-lapse resolution).
 */
public interface ParamSubItem {
    String getCmd();

    int getOrderOn();

    String getTitle();

    /**
     * Must be a SJCameraSettingItem.Type that CamSettingsActivity handles; any other type does
     * nothing on tap.
     */
    int getType();

    List<String> getParams();

    int getQuickSettingsId();

    String getDefaultValue();
}
