package com.lzx.camera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start screen: hosts CamConnectionFragment, whose layout is the screen's content.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CamConnectionFragment())
                    .commit();
        }
    }
}
