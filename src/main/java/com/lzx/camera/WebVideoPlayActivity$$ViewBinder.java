/*
 * Binds WebVideoPlayActivity's five view fields from its layout by resource id and clears them
 * when unbound. No click listeners are attached here; the activity wires its back button itself in
 * initEvent. Each findRequiredView fails at once if its id is missing, so the activity can use
 * these fields after bind without null checks.
 */
package com.lzx.camera;

import android.view.View;

import butterknife.ButterKnife;

public class WebVideoPlayActivity$$ViewBinder<T extends WebVideoPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wp_back, "field 'wpBack'");
    target.wpBack = finder.castView(view, R.id.wp_back, "field 'wpBack'");
    view = finder.findRequiredView(source, R.id.wp_title_layout, "field 'atitleRelalayout'");
    target.atitleRelalayout = finder.castView(view, R.id.wp_title_layout, "field 'atitleRelalayout'");
    view = finder.findRequiredView(source, R.id.wp_videoView, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.wp_videoView, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.wp_media_controller, "field 'mMediaController'");
    target.mMediaController = finder.castView(view, R.id.wp_media_controller, "field 'mMediaController'");
    view = finder.findRequiredView(source, R.id.wp_video_layout, "field 'mVideoLayout'");
    target.mVideoLayout = finder.castView(view, R.id.wp_video_layout, "field 'mVideoLayout'");
  }

  /**
   * Only the field references are cleared; the views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.wpBack = null;
    target.atitleRelalayout = null;
    target.mVideoView = null;
    target.mMediaController = null;
    target.mVideoLayout = null;
  }
}
