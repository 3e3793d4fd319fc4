package com.lzx.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs: each child is a tab. The selected one shows as selected, and a tap on a tab selects
 * it and reports it.
 */
public class SimpleTabLinearLayout extends LinearLayout {

    public interface TabSelectListener {
        void onTabSelect(View v);
    }

    private TabSelectListener mListener;

    public SimpleTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // This replaces any click listener set on the child before. Tabs are matched by view id,
        // so each tab needs its own id.
        child.setOnClickListener(v -> setSelectTab(v.getId(), true));
    }

    public void setTabSelectListener(TabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Selects the tab with that id; notify says whether the listener hears of it.
     */
    public void setSelectTab(int viewId, boolean notify) {
        View selected = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is updated, so the old selection is cleared. An id that matches no child
            // leaves nothing selected.
            child.setSelected(child.getId() == viewId);
            if (child.getId() == viewId) selected = child;
        }
        // Pass notify false to set the state from code without a callback.
        if (notify && selected != null && mListener != null) {
            mListener.onTabSelect(selected);
        }
    }
}
