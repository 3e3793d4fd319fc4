/*
 * Binds the toolbar and view pager of the activity's layout to its fields, casting each view found
 * by id. The description string names the field in the error raised when a required view is
 * missing. unbind nulls both fields, and the activity checks this when a camera response arrives
 * late.
 */
package com.lzx.camera.medialib.medialist;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.lzx.camera.R;
import com.lzx.camera.widget.SimpleViewPager;

public class MediaListActivity$$ViewBinder<T extends MediaListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    }

    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.mViewPager = null;
    }
}
