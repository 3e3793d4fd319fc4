/*
 * Builds its four children in code: a title that takes the spare width, a value text, an arrow
 * text and a switch. setShowStyle then shows or hides them. Callers set the title, value and
 * checked state, and read the checked state back.
 */
package com.lzx.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * One row of the camera settings: its title and, by show style, an arrow (0), the value and an
 * arrow (1), a switch (2) or the value as plain text (3). The row itself takes the taps.
 */
public class CamSettingItemWidget extends LinearLayout {
    public static final int STYLE_ARROW = 0;
    public static final int STYLE_VALUE = 1;
    public static final int STYLE_SWITCH = 2;
    public static final int STYLE_TEXT = 3;

    private final TextView mTitle;
    private final TextView mDesc;
    private final TextView mArrow;
    private final SwitchCompat mSwitch;

    public CamSettingItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels for this screen's density; at density 2 that is 32 px on every
        // side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        // Clickable so the row itself receives the taps its users listen for.
        setClickable(true);
        mTitle = new TextView(context);
        // Width 0 with weight 1 lets the title fill whatever the other children leave, which
        // pushes them to the right edge.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDesc = new TextView(context);
        addView(mDesc);
        mArrow = new TextView(context);
        mArrow.setText(" >");
        addView(mArrow);
        mSwitch = new SwitchCompat(context);
        // The switch takes neither taps nor focus, so a tap on it falls through to the row; its
        // state changes only through setChecked.
        mSwitch.setClickable(false);
        mSwitch.setFocusable(false);
        addView(mSwitch);
        // The arrow style is the default until a caller picks another.
        setShowStyle(STYLE_ARROW);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDesc(String desc) {
        mDesc.setText(desc);
    }

    public void setShowStyle(int style) {
        // The value shows for styles 1 and 3, the arrow for 0 and 1, and the switch only for 2.
        // Any other number hides all three.
        mDesc.setVisibility(style == STYLE_VALUE || style == STYLE_TEXT ? View.VISIBLE : View.GONE);
        mArrow.setVisibility(style == STYLE_ARROW || style == STYLE_VALUE ? View.VISIBLE : View.GONE);
        mSwitch.setVisibility(style == STYLE_SWITCH ? View.VISIBLE : View.GONE);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }
}
