/*
 * Each test gets a fresh camera and card from the loopback rule, taps Connect and drives the main
 * looper with waitFor until the app reacts. The cases cover a handshake that reaches the control
 * screen, a camera of the wrong model, a phone not on the camera's network, and a card status that
 * prompts a format. The assertions read the app's state and the camera's own state, such as mode,
 * live view and files.
 */
package com.lzx.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.lzx.camera.core.SJCamManager;
import com.lzx.camera.core.SJCameraSettingItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    @Rule
    public final CameraOnLoopback loopback = new CameraOnLoopback();

    /**
     * Returns the launcher so a test can read the screens it started.
     */
    private LauncherActivity tapConnect() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        activity.findViewById(R.id.btn_connrction).performClick();
        return activity;
    }

    @Test
    public void connectReachesTheControlScreen() {
        LauncherActivity activity = tapConnect();
        // The progress dialog is expected to show at once on the tap, before any reply arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        Intent[] started = new Intent[1];
        // Waits because the handshake runs off the main thread and reaches the UI only through
        // posted work.
        CameraOnLoopback.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CamControlActivity.class.getName(), started[0].getComponent().getClassName());
        assertFalse(progress.isShowing());

        // the handshake switched the camera to video and read its settings, translated
        assertEquals(1, loopback.camera.getMode());
        // Live view may begin after the control screen is launched, so this waits instead of
        // asserting once.
        CameraOnLoopback.waitFor(() -> loopback.camera.isLiveView());
        List<String> titles = new ArrayList<>();
        for (SJCameraSettingItem item : SJCamManager.getCamera().getCameraParams()) titles.add(item.title);
        // The list is the failure message, so a miss shows which titles were read.
        assertTrue(titles.toString(), titles.contains("Video resolution") && titles.contains("Record audio"));
        assertEquals("1080P30", SJCamManager.getCamera().getCurrentResolutionValue());
        assertEquals("LZX_V1.05", App.getApp().getFireworkversion());
    }

    @Test
    public void theConnectionScreenClosesItsProgressAsTheControlScreenOpens() {
        CamConnectionActivity activity = Robolectric.setupActivity(CamConnectionActivity.class);
        activity.findViewById(R.id.btn_connrction).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        CameraOnLoopback.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        assertFalse(progress.isShowing());
    }

    @Test
    public void aDeviceOfAnotherModelIsRefused() {
        // A model string the app should not accept; both the failure and the mismatch toasts are
        // expected.
        loopback.camera.setModel("*SOME_OTHER_CAMERA*");
        tapConnect();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog closing marks the end of the attempt.
        CameraOnLoopback.waitFor(() -> !progress.isShowing());
        assertEquals(App.getApp().getString(R.string.conn_cam_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast(App.getApp().getString(R.string.can_not_match)));
    }

    @Test
    public void noCameraWifiAsksToPickTheWifi() {
        // Puts the phone on a network at another address than the camera's host, so the tap brings
        // up a dialog instead of connecting.
        PhoneOnCameraWifi.join(App.getApp(), "192.168.0.1");
        LauncherActivity activity = tapConnect();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's posted work run before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(activity).getNextStartedActivity().getAction());
        // No camera object comes into being.
        assertNull(SJCamManager.getCamera());
    }

    @Test
    public void anUnknownCardFormatPromptsToFormat() throws Exception {
        // The card status that this test treats as an unknown format.
        loopback.camera.setSdStatus(33);
        // A file on the card, so an empty card afterwards shows that the format really ran.
        loopback.card.newFile("CARDV/PHOTO/OLD.JPG");
        LauncherActivity activity = tapConnect();
        CameraOnLoopback.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the prompt is open the launcher starts no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String formatted = App.getApp().getString(R.string.format_sdc_success_tip);
        // Waits for the success toast before it reads the card.
        CameraOnLoopback.waitFor(() -> formatted.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(loopback.camera.files().isEmpty());
    }
}
