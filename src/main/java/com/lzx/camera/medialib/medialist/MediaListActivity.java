/*
 * Hosts photo, video and, unless the firmware version starts with App.DeviceDVVersionTitle, urgent
 * video media lists as tabs in a pager under the toolbar. onCreate leaves at once when no camera
 * is present. Otherwise it builds the tabs, fragments and adapter. onStart attaches the adapter
 * once, after switching LY and SJ8 Pro cameras to playback mode. The menu, the back key and the
 * fragments all toggle a choose mode through control(). This mode locks paging, hides the tabs and
 * shows a title label with the selection count. A camera disconnect tells the visible fragment and
 * closes the screen.
 */
package com.lzx.camera.medialib.medialist;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.lzx.camera.App;
import com.lzx.camera.R;
import com.lzx.camera.amba.AmbaCamera;
import com.lzx.camera.core.SJCamManager;
import com.lzx.camera.core.SJCamResponse;
import com.lzx.camera.core.SJCamera;
import com.lzx.camera.core.callback.OnCameraDisconnectListener;
import com.lzx.camera.core.callback.SJCamResponseListener;
import com.lzx.camera.ly.LYCamera;
import com.lzx.camera.widget.SimpleViewPager;

import java.util.ArrayList;
import java.util.List;

public class MediaListActivity extends AppCompatActivity implements MediaListFragment.OnFragmentInteractionListener, OnCameraDisconnectListener {

    Toolbar mToolbar;
    SimpleViewPager mViewPager;
    private MediaFragmentAdapter mAdapter;
    private List<Fragment> mFragments;


    /**
     * True while choose mode is on; only control() flips it.
     */
    private boolean canChoose = false;
    /**
     * Stays true until the adapter is attached, so repeated onStart calls or responses attach it
     * only once.
     */
    private boolean IN_MEDIA_LIB = true;
    private boolean isDownloading;
    /**
     * Set by the fragment through onPreviewChange; onResume clears it when the screen returns.
     */
    private boolean isPreview;
    private SJCamera mSjCamera;
    private AmbaCamera mAmbaCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);
        ButterKnife.bind(this);
        // Finishing here means onStart does not run, and mSjCamera stays null, which is why
        // onDestroy checks it.
        if (!SJCamManager.hasCamera()) {
            finish();
            return;
        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TabLayout tabLayout = new TabLayout(this);

        tabLayout.setTabTextColors(ContextCompat.getColor(this, android.R.color.darker_gray), ContextCompat.getColor(this, android.R.color.white));

        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // control() finds the tab layout again by this tag in order to hide and show it.
        tabLayout.setTag(TabLayout.class.getSimpleName());
        tabLayout.setLayoutParams(lp);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.white));
        mToolbar.addView(tabLayout);
        // The pager has no adapter yet; the tabs fill in when onStart attaches one.
        tabLayout.setupWithViewPager(mViewPager);


        // The order of fragments must match the titles array: photo at 0, video at 1, urgent video
        // at 2.
        mFragments = new ArrayList<>();
        mFragments.add(MediaListFragment.newInstance(MediaListFragment.PHOTO_TYPE));
        mFragments.add(MediaListFragment.newInstance(MediaListFragment.VIDEO_TYPE));
        int[] titles = null;

        // The urgent tab and its title are added together, so the titles and fragments stay the
        // same length.
        if (!App.getApp().getFireworkversion().startsWith(App.DeviceDVVersionTitle)) {
            Log.d("54634321", "onCreate:  ---------------------   " + App.getApp().getFireworkversion());
            mFragments.add(MediaListFragment.newInstance(MediaListFragment.VIDEO_URGENT_TYPE));
            titles = new int[]{R.string.photo, R.string.video, R.string.video_urgent};
        } else {
            titles = new int[]{R.string.photo, R.string.video};
        }

        mAdapter = new MediaFragmentAdapter(MediaListActivity.this, getSupportFragmentManager(), titles, mFragments);

        // The listener added here is removed in onDestroy.
        mSjCamera = SJCamManager.getCamera();
        mSjCamera.addCameraDisconnectListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow interrupts LYCamera just as any key press does in
                // onKeyDown.
                LYCamera.Interrupt();
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_camera_lib, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item toggles choose mode, and the event is always reported as handled.
        control();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared on each resume, so returning from a preview lets onStop treat the
        // next stop normally.
        isPreview = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LYCamera.Interrupt();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These cameras must switch to playback before listing media, so the adapter is attached
        // only after the camera confirms.
        if (mSjCamera.getCameraChip() == SJCamera.CamChip.LY || isSJ8Pro()) {
            //切换到媒体库模式
            mSjCamera.changeCameraMode(SJCamera.CamMode.PLAYBACK, new SJCamResponseListener<SJCamResponse>() {
                @Override
                public void onResponseError() {
                }

                @Override
                public void onResponseSuccess(SJCamResponse response) {
                    // The success callback can arrive after onDestroy has unbound the views, so a
                    // null pager ends it without attaching anything.
                    if (IN_MEDIA_LIB) {
                        IN_MEDIA_LIB = false;
                        if (mViewPager == null) {
                            return;
                        }
                        mViewPager.setAdapter(mAdapter);
                    }
                }
            });
        } else {
            if (IN_MEDIA_LIB) {
                IN_MEDIA_LIB = false;
                mViewPager.setAdapter(mAdapter);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (isPreview) {
            return;
        }

        if (isDownloading) {
        }
    }

    /**
     * Toggles choose mode and keeps the toolbar, pager and current fragment in step with it. The
     * "title" label exists only while the mode is on, and onSelectedChange depends on it.
     */
    private void control() {
        canChoose = !canChoose;
        MenuItem cancel = mToolbar.getMenu().findItem(R.id.action_edit);
        if (canChoose) {
            cancel.setIcon(R.drawable.ic_close_white_24dp);
            cancel.setTitle(R.string.cancel);
        } else {
            cancel.setIcon(R.drawable.ic_playlist_add_check_white_24dp);
            cancel.setTitle(R.string.choose);
        }

        // Disabling swipes keeps the current item fixed, so the fragment told about choose mode
        // stays the one on screen.
        mViewPager.setScrollble(!canChoose);
        ((MediaListFragment) mFragments.get(mViewPager.getCurrentItem())).canChoose(canChoose);
        mToolbar.findViewWithTag(TabLayout.class.getSimpleName()).setVisibility(canChoose ? View.GONE : View.VISIBLE);

        if (canChoose) {
            TextView lableView = new TextView(this);
            lableView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            // Page 0 shows the photo label, and any other page, the urgent one included, shows the
            // video label.
            lableView.setText(mViewPager.getCurrentItem() == 0 ? R.string.photo : R.string.video);
            lableView.setTag("title");
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
                    Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            lableView.setTextSize(18);
            lableView.setLayoutParams(lp);
            mToolbar.addView(lableView);
        } else {
            mToolbar.removeView(mToolbar.findViewWithTag("title"));
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves choose mode, and a second press leaves the screen.
        if (canChoose) {
            control();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (mSjCamera != null) {
            mSjCamera.removeCameraDisconnectListener(this);
        }
    }

    @Override
    public void onSelectedChange(int size, boolean closeEdit) {
        if (closeEdit) {
            control();
            return;
        }

        TextView lableView = (TextView) mToolbar.findViewWithTag("title");
        if (mViewPager.getCurrentItem() == 0) {
            lableView.setText(size == 0 ? getString(R.string.photo) : getString(R.string.photo) + "(" + size + ")");
        } else {
            lableView.setText(size == 0 ? getString(R.string.video) : getString(R.string.video) + "(" + size + ")");
        }
    }

    @Override
    public void onDownloadStatusChange(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    @Override
    public void onPreviewChange(boolean isPreview) {
        this.isPreview = isPreview;
    }

    @Override
    public void onCameraDisconnectListener() {
        ((MediaListFragment) mAdapter.getItem(mViewPager.getCurrentItem())).disconnectFormCamera();
        finish();
    }

    private boolean isSJ8Pro() {
        // Caches mSjCamera as an AmbaCamera on the first call; other camera types make the method
        // return false.
        if (mAmbaCamera == null && mSjCamera instanceof AmbaCamera) {
            mAmbaCamera = (AmbaCamera) mSjCamera;
        }

        if (mAmbaCamera != null && mAmbaCamera.isSJ8Pro()) {
            return true;
        } else {
            return false;
        }
    }
}
