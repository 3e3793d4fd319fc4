/*
 * Shows a swipeable preview of a media list inside a single fragment and keeps the toolbar title
 * in step with the page. onCreate reads the list, the start index and a flag from the intent, then
 * reuses the fragment already in the container or adds either MediaPreFragment or
 * MediaPreSJ8ProFragment. The fragment calls back through onPageChange and onDeleteFinish. On
 * back, the activity asks that fragment for its deleted items and returns them as the result.
 * Turning the device to landscape opens PhotoViewActivity for the item at the static currentIndex.
 */
package com.lzx.camera.medialib.mediadetails;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.lzx.camera.R;
import com.lzx.camera.model.MediaModel;
import com.lzx.camera.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaPreActivity extends AppCompatActivity implements MediaPreFragment.OnFragmentInteractionListener {

    //Extra
    public static final String EXTRA_LIST = "EXTRA_LIST";
    /**
     * Index of the item shown first; onCreate uses 1 when this extra is absent.
     */
    public static final String EXTRA_INDEX = "EXTRA_INDEX";

    /**
     * Chooses the fragment type. When the extra is absent it counts as true, so
     * MediaPreSJ8ProFragment is used.
     */
    public static final String EXTRA_SJ8PRO = "EXTRA_SJ8PRO";
    /**
     * Key under which onBackPressed returns the list that the fragment's checkDelete gives back.
     */
    public static final String EXTRA_DELETE = "EXTRA_DELETE";

    /**
     * Holds the orientation after the last configuration change; -1 until the first one.
     */
    public static int orientation = -1;
    /**
     * Static so that other classes can read the shown position. onCreate sets it from EXTRA_INDEX,
     * and onConfigurationChanged reads it.
     */
    public static int currentIndex;

    /**
     * Set by the ViewBinder during ButterKnife.bind; it is null before binding and after
     * unbinding.
     */
    Toolbar mToolbar;
    private ArrayList<MediaModel> mList;
    private boolean isSJ8Pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_pre);
        // Must run before mToolbar is used below, because the binder fills that field.
        ButterKnife.bind(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mList = getIntent().getParcelableArrayListExtra(EXTRA_LIST);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 1);
        currentIndex = index;
        if (mList != null && !mList.isEmpty()) {
            // The title is one-based: index 0 in a list of 5 shows "1/5".
            mToolbar.setTitle((index + 1) + "/" + mList.size());
        }
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        isSJ8Pro = getIntent().getBooleanExtra(EXTRA_SJ8PRO, true);
        if(!isSJ8Pro){
            // A fragment already in the container, as after the activity is recreated, is reused
            // so that a second one is not added.
            MediaPreFragment mediaPreFragment = (MediaPreFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            if (mediaPreFragment == null) {
                // Create the fragment
                mediaPreFragment = MediaPreFragment.newInstance(mList, index);
                ActivityUtils.addFragmentToActivity(
                        getSupportFragmentManager(), mediaPreFragment, R.id.container);
            }
        }else {
            MediaPreSJ8ProFragment mediaPreFragment = (MediaPreSJ8ProFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            if (mediaPreFragment == null) {
                // Create the fragment
                mediaPreFragment = MediaPreSJ8ProFragment.newInstance(mList, index);
                ActivityUtils.addFragmentToActivity(
                        getSupportFragmentManager(), mediaPreFragment, R.id.container);
            }
        }



    }

    /**
     * Asks for WRITE_SETTINGS with request code 6 when it is not held; when it is held, turns on
     * automatic screen rotation at once. onRequestPermissionsResult handles the grant.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(MediaPreActivity.this, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MediaPreActivity.this, new String[]{android.Manifest.permission.WRITE_SETTINGS}, 6);
        } else {
            Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        }
    }

    private boolean checkPermissions2() {
        return ContextCompat.checkSelfPermission(MediaPreActivity.this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        List<MediaModel> deleteModelList = null;
        // The fragment type looked up here must match the one onCreate added; both are chosen by
        // the same isSJ8Pro flag.
        if(!isSJ8Pro){
            MediaPreFragment mediaPreFragment = (MediaPreFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            deleteModelList = mediaPreFragment.checkDelete();
        }else {
            MediaPreSJ8ProFragment mediaPreFragment = (MediaPreSJ8ProFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            deleteModelList = mediaPreFragment.checkDelete();
        }



        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_DELETE, (ArrayList<? extends Parcelable>) deleteModelList);
        // The caller receives result code 1, with the deleted items under EXTRA_DELETE.
        setResult(1, intent);
        super.onBackPressed();
    }

    @Override
    public void onPageChange(int currPosition, int count) {
        // Uses the same one-based format as onCreate: position 2 of 10 shows "3/10".
        mToolbar.setTitle((currPosition + 1) + "/" + count);
    }

    @Override
    public void onDeleteFinish() {
        onBackPressed();
    }

    //屏幕旋转方向改变时触发
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the toolbar and opens PhotoViewActivity, while any other orientation
        // shows the toolbar again; both store the new value in the static orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            mToolbar.setVisibility(View.GONE);
            //横屏时跳转到PhotoViewActivity。
            Intent intent = new Intent(MediaPreActivity.this, PhotoViewActivity.class);
            intent.putExtra(PhotoViewActivity.EXTRA_PATH, mList.get(MediaPreActivity.currentIndex).getPath());
            startActivity(intent);
        } else {
            orientation = newConfig.orientation;
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    // Check Settings的权限结果回调方法。
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 6, from checkPermissions, with a grant enables auto rotation; any
        // other result, a denial included, shows the refusal toast.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 6) {
            Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        } else {
            //拒绝申请
            Toast.makeText(this, "拒绝了打开屏幕旋转的权限申请", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
