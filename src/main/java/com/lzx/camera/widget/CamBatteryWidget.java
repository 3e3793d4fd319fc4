/*
 * Clamps a percent to 0–100 and shows one of four images, one for each quarter; it starts full at
 * 100 %.
 */
package com.lzx.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lzx.camera.R;

/**
 * The camera's battery, in four steps: image_0 (under 25 %) to image_3 (75 % and more).
 */
public class CamBatteryWidget extends AppCompatImageView {
    private static final int[] LEVELS = {R.mipmap.image_0, R.mipmap.image_1, R.mipmap.image_2, R.mipmap.image_3};

    /**
     * Stays -1 only until the constructor sets it to 100.
     */
    private int batteryLevel = -1;

    public CamBatteryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBatteryLevel(100);
    }

    public void setBatteryLevel(int percent) {
        batteryLevel = Math.max(0, Math.min(100, percent));
        // Dividing by 25 gives 0 to 4, and min folds 4 onto the last image: 60 gives 2, 100 gives
        // 3.
        setImageResource(LEVELS[Math.min(batteryLevel / 25, LEVELS.length - 1)]);
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }
}
