/*
 * Binds CamControlActivity's layout views to its fields and sends their clicks back to it. bind
 * looks up each view by resource id in the source, casts it to the field's type and stores it in
 * the target. Four views get debouncing listeners that all call target.onClick: the resolution
 * menu, shutter, media library and close-setting icon. target.onClick tells them apart by view id.
 * unbind clears only the fields set here, so it belongs after bind on the same target, and it
 * leaves the listeners on the views.
 */
package com.lzx.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzx.camera.widget.CamBatteryWidget;
import com.lzx.camera.widget.CamShutterWidget;
import com.lzx.camera.widget.SimpleTabLinearLayout;
import com.lzx.camera.widget.player.SStreamPlayer;

public class CamControlActivity$$ViewBinder<T extends CamControlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the quoted field when the id is absent from
        // the layout, so every view here must exist. castView likewise fails when the view is not
        // of the field's type.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.ss_video, "field 'mPlayer'");
        target.mPlayer = (SStreamPlayer) finder.castView(view, R.id.ss_video, "field 'mPlayer'");
        view = finder.findRequiredView(source, R.id.pb_loading, "field 'mLoading'");
        target.mLoading = (ProgressBar) finder.castView(view, R.id.pb_loading, "field 'mLoading'");
        view = finder.findRequiredView(source, R.id.tv_preview_disabled_resulotion, "field 'mTvPreviewDisabledTip'");
        target.mTvPreviewDisabledTip = (TextView) finder.castView(view, R.id.tv_preview_disabled_resulotion, "field 'mTvPreviewDisabledTip'");
        view = finder.findRequiredView(source, R.id.iv_preview_disabled_logo, "field 'mIvPreviewDisabledLogo'");
        target.mIvPreviewDisabledLogo = (ImageView) finder.castView(view, R.id.iv_preview_disabled_logo, "field 'mIvPreviewDisabledLogo'");
        view = finder.findRequiredView(source, R.id.fl_preview_disabled_timelapse, "field 'mPreviewDisabledModeView'");
        target.mPreviewDisabledModeView = (FrameLayout) finder.castView(view, R.id.fl_preview_disabled_timelapse, "field 'mPreviewDisabledModeView'");
        view = finder.findRequiredView(source, R.id.ll_preview_area, "field 'mPreviewArea'");
        target.mPreviewArea = (LinearLayout) finder.castView(view, R.id.ll_preview_area, "field 'mPreviewArea'");
        view = finder.findRequiredView(source, R.id.tv_size, "field 'mTvResulotion'");
        target.mTvResulotion = (TextView) finder.castView(view, R.id.tv_size, "field 'mTvResulotion'");
        view = finder.findRequiredView(source, R.id.iv_battery, "field 'mIvBattery'");
        target.mIvBattery = (CamBatteryWidget) finder.castView(view, R.id.iv_battery, "field 'mIvBattery'");
        // The description names both the field and the click method, so a missing view reports
        // both of its uses.
        view = finder.findRequiredView(source, R.id.iv_resulotion_menu, "field 'mIvResulotionMenu' and method 'onClick'");
        target.mIvResulotionMenu = (ImageView) finder.castView(view, R.id.iv_resulotion_menu, "field 'mIvResulotionMenu'");
        // The listener goes on the same view stored in mIvResulotionMenu. Debouncing drops a click
        // that follows another too quickly, so one tap cannot open the menu twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ic_cover, "field 'cover'");
        target.cover = (ImageView) finder.castView(view, R.id.ic_cover, "field 'cover'");
        view = finder.findRequiredView(source, R.id.iv_take, "field 'mShutter' and method 'onClick'");
        target.mShutter = (CamShutterWidget) finder.castView(view, R.id.iv_take, "field 'mShutter'");
        // Shutter taps reach the same onClick; debouncing keeps a fast double tap from arriving as
        // two clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_medialib, "field 'mIvMedialib' and method 'onClick'");
        target.mIvMedialib = (ImageView) finder.castView(view, R.id.iv_medialib, "field 'mIvMedialib'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.jftab, "field 'mCamModeTab'");
        target.mCamModeTab = (SimpleTabLinearLayout) finder.castView(view, R.id.jftab, "field 'mCamModeTab'");
        view = finder.findRequiredView(source, R.id.tv_recordtime, "field 'mTvRecordtime'");
        target.mTvRecordtime = (TextView) finder.castView(view, R.id.tv_recordtime, "field 'mTvRecordtime'");
        view = finder.findRequiredView(source, R.id.tv_recordtime_point, "field 'mTvRecordtimePoint'");
        target.mTvRecordtimePoint = (TextView) finder.castView(view, R.id.tv_recordtime_point, "field 'mTvRecordtimePoint'");
        view = finder.findRequiredView(source, R.id.rl_control, "field 'mControlArea'");
        // These fields are declared as plain View, so the found view is stored without castView.
        target.mControlArea = view;
        view = finder.findRequiredView(source, R.id.iv_remote_cam_setting, "field 'mVRemoteCamSettingIco'");
        target.mVRemoteCamSettingIco = view;
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = view;
        view = finder.findRequiredView(source, R.id.previewLoadingView, "field 'mPreviewLoaidng'");
        target.mPreviewLoaidng = view;
        view = finder.findRequiredView(source, R.id.red_point_layout, "field 'RedPointLayout'");
        target.RedPointLayout = (RelativeLayout) finder.castView(view, R.id.red_point_layout, "field 'RedPointLayout'");
        // The close icon has no field; it is looked up only to attach the click listener, and
        // onClick hides mVRemoteCamSettingIco in response.
        view = finder.findRequiredView(source, R.id.iv_close_remote_setting_ico, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls each field bound above so the activity no longer holds the views. Click listeners stay
     * on the views themselves, and the close icon has no field to clear.
     */
    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mPlayer = null;
        target.mLoading = null;
        target.mTvPreviewDisabledTip = null;
        target.mIvPreviewDisabledLogo = null;
        target.mPreviewDisabledModeView = null;
        target.mPreviewArea = null;
        target.mTvResulotion = null;
        target.mIvBattery = null;
        target.mIvResulotionMenu = null;
        target.cover = null;
        target.mShutter = null;
        target.mIvMedialib = null;
        target.mCamModeTab = null;
        target.mTvRecordtime = null;
        target.mTvRecordtimePoint = null;
        target.mControlArea = null;
        target.mVRemoteCamSettingIco = null;
        target.content = null;
        target.mPreviewLoaidng = null;
        target.RedPointLayout = null;
    }
}
