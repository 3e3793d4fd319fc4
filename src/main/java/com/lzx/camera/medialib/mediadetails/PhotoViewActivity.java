/*
 * Full-screen image viewer opened with a file path in EXTRA_PATH, which it passes to a
 * PhotoViewFragment placed in the container. It hides the status bar, dims the system UI and
 * starts with its back button hidden. When the fragment calls back, it closes in any orientation
 * but landscape and shows the back button in landscape. A configuration change to any orientation
 * other than value 2 also closes it.
 */
package com.lzx.camera.medialib.mediadetails;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lzx.camera.R;
import com.lzx.camera.utils.ActivityUtils;

public class PhotoViewActivity extends AppCompatActivity implements PhotoViewFragment.OnFragmentInteractionListener {

    public static final String EXTRA_PATH = "EXTRA_PATH";
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        String path = getIntent().getStringExtra(EXTRA_PATH);

        PhotoViewFragment videoFragment =
                (PhotoViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);

        // A fragment already restored into the container, e.g. after the activity is recreated, is
        // reused instead of adding a second one.
        if (videoFragment == null) {
            // Create the fragment
            videoFragment = PhotoViewFragment.newInstance(path);
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), videoFragment, R.id.container);
        }
        back = (ImageView) findViewById(R.id.back_iv);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Back stays hidden until the fragment's callback arrives in landscape.
        back.setVisibility(View.GONE);
    }

    @Override
    public void onFragmentInteraction() {

        // Any orientation but landscape closes the viewer instead of showing back.
        if (MediaPreActivity.orientation != Configuration.ORIENTATION_LANDSCAPE) {//竖屏
            onBackPressed();
        } else {
            back.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only orientation value 2 keeps the viewer open; any other orientation after a change
        // closes it.
        if (newConfig.orientation != 2) {
            onBackPressed();
        }
    }


}
