/*
 * Binds VLCPlayerActivity's view fields from its layout and hooks two buttons to its click
 * handler, then clears those fields when unbound. bind fetches each view by resource id with
 * findRequiredView, casts it to the field's type and assigns it straight to the package-private
 * field. The play/stop and fullscreen buttons share one path into target.onViewClicked through
 * ButterKnife's debouncing listener, which ignores repeat clicks that come before it re-arms.
 */
package com.lzx.camera;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VLCPlayerActivity$$ViewBinder<T extends VLCPlayerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Call this only after the activity's content view is set, because each lookup searches the
   * source for its id. A required view that is absent makes findRequiredView fail instead of
   * leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ss_video_vlc, "field 'mPlayer'");
    target.mPlayer = finder.castView(view, R.id.ss_video_vlc, "field 'mPlayer'");
    // The description names both the field and the method, so a failed lookup reports that the
    // click binding is broken too.
    view = finder.findRequiredView(source, R.id.iv_play_stop_start, "field 'ivPlayStop' and method 'onViewClicked'");
    target.ivPlayStop = finder.castView(view, R.id.iv_play_stop_start, "field 'ivPlayStop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.player_progress_sb, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.player_progress_sb, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.iv_full, "field 'ivFull' and method 'onViewClicked'");
    target.ivFull = finder.castView(view, R.id.iv_full, "field 'ivFull'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_layout_control, "field 'playLayoutControl'");
    target.playLayoutControl = finder.castView(view, R.id.play_layout_control, "field 'playLayoutControl'");
    view = finder.findRequiredView(source, R.id.player_time, "field 'PlayerText'");
    target.PlayerText = finder.castView(view, R.id.player_time, "field 'PlayerText'");
    view = finder.findRequiredView(source, R.id.player_time_total, "field 'PlayerToatalText'");
    target.PlayerToatalText = finder.castView(view, R.id.player_time_total, "field 'PlayerToatalText'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
    // The back button gets no listener here; the activity sets its own in onCreate.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.iv_back, "field 'backBtn'");
  }

  /**
   * Only the field references are dropped here; the click listeners set in bind remain on the
   * views.
   */
  @Override public void unbind(T target) {
    target.mPlayer = null;
    target.ivPlayStop = null;
    target.seekBar = null;
    target.ivFull = null;
    target.playLayoutControl = null;
    target.PlayerText = null;
    target.PlayerToatalText = null;
    target.titleLayout = null;
    target.backBtn = null;
  }
}
