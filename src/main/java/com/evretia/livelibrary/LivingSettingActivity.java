/*
 * Shows Facebook and YouTube sign-in rows. A tap stores the user's id or account name in the live
 * preferences and relabels both rows, and the next button opens APLiveSetActivity.
 */
package com.evretia.livelibrary;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;

/**
 * The live settings' start: signs in to Facebook or YouTube, keeping the signed-in user that
 * APLiveSetActivity streams for, and goes on to it.
 */
public class LivingSettingActivity extends AppCompatActivity {
    private TextView facebook;
    private TextView youtube;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_setting);
        facebook = findViewById(R.id.sign_in_facebook);
        youtube = findViewById(R.id.sign_in_youtube);
        facebook.setOnClickListener(v -> signInFacebook());
        youtube.setOnClickListener(v -> signInYoutube());
        findViewById(R.id.live_next).setOnClickListener(v -> startActivity(new Intent(this, APLiveSetActivity.class)));
        showSignIns();
    }

    private void signInFacebook() {
        // Only an access token the Facebook SDK already holds counts. Without one the user sees a
        // toast and nothing is stored.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            Toast.makeText(this, R.string.not_signed_in, Toast.LENGTH_SHORT).show();
            return;
        }
        SPUtils.getInstance().putData("facebook_uid", token.getUserId(), this);
        showSignIns();
    }

    /**
     * YouTube streams for the phone's Google account.
     */
    private void signInYoutube() {
        // Only accounts of the Google type count; when there are several, the first one returned
        // is stored.
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            Toast.makeText(this, R.string.not_signed_in, Toast.LENGTH_SHORT).show();
            return;
        }
        SPUtils.getInstance().putData("youtube_name", accounts[0].name, this);
        showSignIns();
    }

    /**
     * Runs at creation and after each sign-in so the labels follow the stored values. A row reads
     * the label plus ": " and the value, or just the label when nothing is stored.
     */
    private void showSignIns() {
        String uid = SPUtils.getInstance().getData("facebook_uid", this);
        String name = SPUtils.getInstance().getData("youtube_name", this);
        facebook.setText(getString(R.string.live_fb) + (uid == null ? "" : ": " + uid));
        youtube.setText(getString(R.string.live_Youtube) + (name == null ? "" : ": " + name));
    }
}
