/*
 * Wires a MediaPreSJ8ProFragment's inflated layout into the fragment. bind finds the pager and
 * stores it on the target, and sends delete-button taps to target.onClick(). unbind clears the
 * pager again.
 */
package com.lzx.camera.medialib.mediadetails;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzx.camera.R;

public class MediaPreSJ8ProFragment$$ViewBinder<T extends MediaPreSJ8ProFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.ib_delete, "method 'onClick'");
        // ButterKnife's debouncing listener ignores a second tap that arrives before the first one
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
    }
}
