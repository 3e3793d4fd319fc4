/*
 * Fills the activity's mToolbar field from the layout when ButterKnife.bind runs and clears it on
 * unbind, so the activity must bind before it touches mToolbar.
 */
package com.lzx.camera.medialib.mediadetails;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.lzx.camera.R;

public class MediaPreActivity$$ViewBinder<T extends MediaPreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
