/*
 * Callback given the clicked row's index in CamSettingsAdapter's list, header rows included.
 */
package com.lzx.camera.core.callback;

public interface OnCamSettingsClickListener {
    void onCamSettingsClick(int position);
}
