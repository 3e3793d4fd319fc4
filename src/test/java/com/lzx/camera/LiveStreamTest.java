/*
 * Drives the live-streaming set-up against LiveServices, which is started before each test. Two
 * system properties point the YouTube and Facebook URLs at it. A flow signs in on
 * LivingSettingActivity and moves on to APLiveSetActivity through the Intent that screen starts.
 * It then fills the form through configure and decodes the QR dialog's bitmap with ZXing to read
 * the ssid, password and stream url as JSON. Native graphics mode makes the bitmap hold real
 * pixels, so the decoder has something to read.
 */
package com.lzx.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.evretia.livelibrary.APLiveSetActivity;
import com.evretia.livelibrary.FBResponse;
import com.evretia.livelibrary.JsonPariseUtils;
import com.evretia.livelibrary.QRSign;
import com.evretia.livelibrary.LivingSettingActivity;
import com.facebook.AccessToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.LiveServices;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveStreamTest {
    private final LiveServices services = new LiveServices();

    @Before
    public void startServices() throws Exception {
        // The properties are set after start(), from the URL that services then reports.
        services.start();
        System.setProperty("youtube.root.url", services.url() + "/");
        System.setProperty("facebook.graph.url", services.url());
    }

    @After
    public void stopServices() {
        services.stop();
        System.clearProperty("youtube.root.url");
        System.clearProperty("facebook.graph.url");
        // Clearing the token keeps a Facebook sign-in made by one test from carrying into the
        // next.
        AccessToken.setCurrentAccessToken(null);
    }

    /** Signs in on the live settings' start with that button and goes on to the live set-up. */
    private static ActivityController<APLiveSetActivity> signIn(int button) {
        // Clicks the given sign-in button and then Next, and returns a set-up controller for the
        // activity that click started.
        LivingSettingActivity living = Robolectric.setupActivity(LivingSettingActivity.class);
        living.findViewById(button).performClick();
        living.findViewById(R.id.live_next).performClick();
        Intent next = shadowOf(living).getNextStartedActivity();
        return Robolectric.buildActivity(APLiveSetActivity.class, next).setup();
    }

    /**
     * Fills the SSID, password and title fields, then presses configure. The platform chooser is
     * used only for YouTube; the Facebook tests leave the screen's own choice in place.
     */
    private static void configure(APLiveSetActivity live, String ssid, boolean youtube) {
        ((EditText) live.findViewById(R.id.edit_ssid)).setText(ssid);
        ((EditText) live.findViewById(R.id.edit_password)).setText("pass1234");
        ((EditText) live.findViewById(R.id.edit_live_title)).setText("Morning ride");
        if (youtube) {
            live.findViewById(R.id.line_choose_platform).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.live_youtube_text).performClick();
        }
        live.findViewById(R.id.configure).performClick();
    }

    /** Waits for the QR dialog and reads its code. */
    private static JSONObject scanQr() throws Exception {
        // Waits for a dialog that holds the QR image, since it can appear after configure returns.
        CameraOnLoopback.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.image_qr) != null);
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.image_qr);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels gives ARGB ints, the input RGBLuminanceSource takes. The image is binarized
        // and decoded, and the decoded text is parsed as JSON.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new JSONObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void youtubeGivesAStreamAddressThenGoesLive() throws Exception {
        // A Google account is added on the shadow AccountManager so that the YouTube sign-in finds
        // one.
        shadowOf(AccountManager.get(App.getApp())).addAccount(new Account("rider@example.com", "com.google"));
        APLiveSetActivity live = signIn(R.id.sign_in_youtube).get();
        configure(live, "TrailCam", true);
        JSONObject qr = scanQr();
        assertEquals("TrailCam", qr.getString("ssid"));
        assertEquals("pass1234", qr.getString("password"));
        String address = qr.getString("url");
        // The address itself is the failure message, so a wrong url shows in the report.
        assertTrue(address, address.startsWith("rtmp://127.0.0.1:1935/live2/key-"));

        // another broadcast is scheduled on the account meanwhile
        HttpURLConnection other = (HttpURLConnection) new URL(services.url() + "/youtube/v3/liveBroadcasts?part=snippet").openConnection();
        // The request carries a different bearer token and only has to return 200, leaving a
        // second broadcast in services.
        other.setRequestMethod("POST");
        other.setRequestProperty("Authorization", "Bearer other-token");
        other.setDoOutput(true);
        other.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, other.getResponseCode());

        // the camera scanned the code and streams to the address
        services.startStreaming(address);
        // Once the stream runs, the screen must show an alert with the share title. Then the first
        // broadcast must be live while the second is still created, so only the screen's own
        // broadcast was moved on.
        String share = live.getString(R.string.share_title);
        CameraOnLoopback.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && share.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("live", services.lifeCycleStatus(services.broadcastIds().get(0)));
        assertEquals("created", services.lifeCycleStatus(services.broadcastIds().get(1)));
    }

    @Test
    public void leavingTheScreenEndsTheWaitForTheStream() throws Exception {
        shadowOf(AccountManager.get(App.getApp())).addAccount(new Account("rider@example.com", "com.google"));
        ActivityController<APLiveSetActivity> live = signIn(R.id.sign_in_youtube);
        configure(live.get(), "TrailCam", true);
        String address = scanQr().getString("url");
        // The screen is destroyed before streaming starts. After 2500 ms the broadcast must still
        // be ready, so nothing moved it to live once the screen had gone.
        live.pause().stop().destroy();
        services.startStreaming(address);
        long end = System.currentTimeMillis() + 2500;
        CameraOnLoopback.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("ready", services.lifeCycleStatus(services.broadcastIds().get(0)));
    }

    @Test
    public void facebookGivesAStreamAddress() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "app-id", "1000123"));
        APLiveSetActivity live = signIn(R.id.sign_in_facebook).get();
        configure(live, "TrailCam", false);
        JSONObject qr = scanQr();
        // The first live video that services received is parsed from its string form; its
        // stream_url must match the QR code, and its privacy must be EVERYONE.
        JSONObject video = new JSONObject(services.liveVideos().get(0).toString());
        assertEquals(video.getString("stream_url"), qr.getString("url"));
        assertEquals("{\"value\":\"EVERYONE\"}", video.getString("privacy"));
    }

    @Test
    public void emptyFieldsMissingSignInsAndAFailingServerAreToldApart() throws Exception {
        APLiveSetActivity live = signIn(R.id.sign_in_facebook).get();
        // An empty SSID gives the input_wifi_ssid toast. With an SSID but no Facebook token, the
        // toast for a missing sign-in follows instead.
        configure(live, "", false);
        assertEquals(live.getString(R.string.input_wifi_ssid), ShadowToast.getTextOfLatestToast());
        configure(live, "TrailCam", false);
        assertEquals("还没有授权！", ShadowToast.getTextOfLatestToast());

        shadowOf(AccountManager.get(App.getApp())).addAccount(new Account("rider@example.com", "com.google"));
        APLiveSetActivity youtube = signIn(R.id.sign_in_youtube).get();
        // With services stopped, the YouTube request fails. The error toast must appear, and any
        // dialog shown must not hold a QR image.
        services.stop();
        configure(youtube, "TrailCam", true);
        CameraOnLoopback.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("The following error occurred"));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || latest.findViewById(R.id.image_qr) == null);
        // Runs whatever is still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReplyWithoutAStreamAddressGivesNoLiveVideo() throws Exception {
        // pariseJson returns null for a reply without stream_url and for null, and an FBResponse
        // otherwise. QRSign must build JSON that keeps a semicolon and a quote in its fields
        // intact.
        JsonPariseUtils parser = JsonPariseUtils.getInstance(App.getApp());
        assertNull(parser.pariseJson(new JSONObject("{\"id\":\"7\"}")));
        assertNull(parser.pariseJson(null));
        FBResponse video = parser.pariseJson(new JSONObject("{\"id\":\"7\",\"stream_url\":\"rtmp://a/b\"}"));
        assertEquals("rtmp://a/b", video.getStream_url());
        JSONObject sign = new JSONObject(new QRSign("Cam;1", "p\"w", "rtmp://a/b").getSign());
        assertEquals("Cam;1", sign.getString("ssid"));
        assertEquals("p\"w", sign.getString("password"));
        assertEquals("rtmp://a/b", sign.getString("url"));
    }
}
