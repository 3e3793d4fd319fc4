/*
 * Drives the camera control screen under Robolectric against the camera held by the
 * CameraOnLoopback rule. Each screen is built from the Intent that the rule's connect() returns.
 * Most tests open the screen and wait for the shutter to report enabled. They then act through
 * clicks or through calls on the camera side, such as pressRecord, setBattery and stop, and wait
 * until the screen or the camera's file list shows the result. A few tests reach past the screen
 * to the SJCamera held by SJCamManager, feeding it a raw reply string or posting events through
 * its handler.
 */
package com.lzx.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lzx.camera.core.SJCamManager;
import com.lzx.camera.core.SJCamera;
import com.lzx.camera.core.callback.OnCameraListener;
import com.lzx.camera.ly.LYCamera;
import com.lzx.camera.medialib.medialist.MediaListActivity;
import com.lzx.camera.widget.CamBatteryWidget;

import com.lzx.camera.widget.CamShutterWidget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlScreenTest {
    @Rule
    public final CameraOnLoopback loopback = new CameraOnLoopback();

    /**
     * Builds and sets up the activity from a fresh connect() Intent, then waits until the shutter
     * view reports enabled. Callers therefore start from a screen whose shutter can already be
     * pressed.
     */
    private CamControlActivity open() {
        CamControlActivity activity = Robolectric.buildActivity(CamControlActivity.class, loopback.connect()).setup().get();
        View shutter = activity.findViewById(R.id.iv_take);
        CameraOnLoopback.waitFor(shutter::isEnabled);
        return activity;
    }

    @Test
    public void takingAPhotoAddsItToTheCard() {
        CamControlActivity activity = open();
        // Switches to capture mode; the next wait treats camera mode 0 as that mode. The shutter
        // is waited on again so that the click below lands on an enabled shutter.
        activity.findViewById(R.id.iv_cam_mode_capture).performClick();
        CameraOnLoopback.waitFor(() -> loopback.camera.getMode() == 0);
        CamShutterWidget shutter = activity.findViewById(R.id.iv_take);
        CameraOnLoopback.waitFor(shutter::isEnabled);
        assertEquals(CamShutterWidget.MODE_PHOTO, shutter.getMode());

        // One click must add exactly one file, and its .JPG ending shows that a photo was made and
        // not a video.
        shutter.performClick();
        CameraOnLoopback.waitFor(() -> loopback.camera.files().size() == 1);
        CameraOnLoopback.waitFor(shutter::isEnabled);
        assertTrue(loopback.camera.files().get(0).getName().endsWith(".JPG"));
    }

    @Test
    public void recordingStartsAndStopsAVideo() {
        CamControlActivity activity = open();
        CamShutterWidget shutter = activity.findViewById(R.id.iv_take);
        TextView rec = activity.findViewById(R.id.tv_recordtime);
        // With no mode change the shutter starts in video mode, so the first click starts a
        // recording.
        assertEquals(CamShutterWidget.MODE_VIDEO, shutter.getMode());

        shutter.performClick();
        CameraOnLoopback.waitFor(() -> shutter.isStart() && rec.isShown());
        assertTrue(loopback.camera.isRecording());
        assertEquals("REC", rec.getText().toString());
        assertFalse(activity.findViewById(R.id.iv_medialib).isEnabled());
        // the camera's own notice of the same start keeps the point blinking
        ((LYCamera) SJCamManager.getCamera()).onReadData("<Function><Cmd>3020</Cmd><Status>8</Status></Function>");
        // Runs the main looper's queued work so that whatever the raw reply posted is handled
        // before the label is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rec.isShown());

        // The shutter must be enabled again before the second click can stop the recording. After
        // the stop, the media library icon, which was disabled while recording, must come back.
        CameraOnLoopback.waitFor(shutter::isEnabled);
        shutter.performClick();
        CameraOnLoopback.waitFor(() -> !shutter.isStart() && !loopback.camera.isRecording());
        assertTrue(loopback.camera.files().get(0).getName().endsWith(".MP4"));
        CameraOnLoopback.waitFor(() -> activity.findViewById(R.id.iv_medialib).isEnabled());
    }

    @Test
    public void recordingOnTheCameraItselfReachesTheScreen() {
        CamControlActivity activity = open();
        CamShutterWidget shutter = activity.findViewById(R.id.iv_take);
        // pressRecord acts only on the camera, so a change in the shutter's start state shows that
        // the screen follows recordings it did not begin.
        loopback.camera.pressRecord();
        CameraOnLoopback.waitFor(shutter::isStart);
        loopback.camera.pressRecord();
        CameraOnLoopback.waitFor(() -> !shutter.isStart());
    }

    @Test
    public void connectingAgainHearsTheCameraAgain() {
        // The first screen is left open, and a second screen built from another connect() must
        // still hear the camera's record press.
        open();
        CamControlActivity again = Robolectric.buildActivity(CamControlActivity.class, loopback.connect()).setup().get();
        CamShutterWidget shutter = again.findViewById(R.id.iv_take);
        CameraOnLoopback.waitFor(shutter::isEnabled);
        loopback.camera.pressRecord();
        CameraOnLoopback.waitFor(shutter::isStart);
    }

    @Test
    public void aPhotoWhoseReplyComesAfterLeavingLeavesTheShutterFree() {
        ActivityController<CamControlActivity> controller =
                Robolectric.buildActivity(CamControlActivity.class, loopback.connect()).setup();
        CamShutterWidget shutter = controller.get().findViewById(R.id.iv_take);
        CameraOnLoopback.waitFor(shutter::isEnabled);
        controller.get().findViewById(R.id.iv_cam_mode_capture).performClick();
        CameraOnLoopback.waitFor(() -> loopback.camera.getMode() == 0 && shutter.isEnabled());
        shutter.performClick();
        // Pausing right after the click makes the photo's reply arrive while the screen is paused.
        // The wait covers both the new file and the shared camera's shutterFinish flag. After
        // resume, a second photo must still go through, giving two files.
        controller.pause();
        CameraOnLoopback.waitFor(() -> loopback.camera.files().size() == 1 && SJCamManager.getCamera().shutterFinish);
        controller.resume();
        CameraOnLoopback.waitFor(shutter::isEnabled);
        shutter.performClick();
        CameraOnLoopback.waitFor(() -> loopback.camera.files().size() == 2);
    }

    @Test
    public void anEventSentAgainBeforeItIsHandledIsHandledOnce() {
        loopback.connect();
        SJCamera camera = SJCamManager.getCamera();
        List<Integer> heard = new ArrayList<>();
        camera.setCameraListener(new OnCameraListener() {
            @Override
            public void onCameraEvent(int event, Bundle args) {
                heard.add(event);
            }

            @Override
            public void onCameraRecordTime(String time) {
            }

            @Override
            public void onCameraModeChange() {
            }

            @Override
            public void onCameraResolutionChange() {
            }

            @Override
            public void onCameraLostConnection() {
            }

            @Override
            public void onCameraBatteryChange(int power) {
            }
        });
        // The same event is posted twice before the looper runs. After 200 ms of idle time the
        // listener, which only records event codes, must have counted it once.
        camera.mHandler.sendCamEvent(LYCamera.REFRESH_NEED_STREAM, null, 100);
        camera.mHandler.sendCamEvent(LYCamera.REFRESH_NEED_STREAM, null, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, Collections.frequency(heard, LYCamera.REFRESH_NEED_STREAM));
    }

    @Test
    public void theResolutionMenuListsTheModesResolutions() {
        CamControlActivity activity = open();
        TextView label = activity.findViewById(R.id.tv_size);
        // Before any change the label reads 1080P30. The menu holds five entries, and the last, at
        // index 4, is 720P60.
        assertEquals("1080P30", label.getText().toString());
        activity.findViewById(R.id.iv_resulotion_menu).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, menu.getListView().getCount());
        assertEquals("720P60", menu.getListView().getItemAtPosition(4));
        // Picking index 4 must change both the label and the value the camera holds under key
        // 2002.
        shadowOf(menu.getListView()).performItemClick(4);
        CameraOnLoopback.waitFor(() -> "720P60".equals(label.getText().toString()));
        assertEquals("720P60", loopback.camera.getValue("2002"));
    }

    @Test
    public void theBatteryIsPolledAndALostCameraClosesTheScreen() {
        CamControlActivity activity = open();
        CamBatteryWidget battery = activity.findViewById(R.id.iv_battery);
        CameraOnLoopback.waitFor(() -> battery.getBatteryLevel() == 80);
        // The level starts at 80. After the camera is set to 10, idling the looper for 15 seconds
        // lets the screen's periodic battery poll run, so the widget can pick up the new value.
        loopback.camera.setBattery(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        CameraOnLoopback.waitFor(() -> battery.getBatteryLevel() == 10);

        // Stopping the camera must make the screen finish itself.
        loopback.camera.stop();
        CameraOnLoopback.waitFor(activity::isFinishing);
    }

    @Test
    public void theReadyBroadcastGivesBackOnlyTheControlsItsCaseAllows() {
        CamControlActivity activity = open();
        View shutter = activity.findViewById(R.id.iv_take);
        View mediaLibrary = activity.findViewById(R.id.iv_medialib);
        // A "Protect" broadcast with Message 1 disables the shutter and shows the loading spinner;
        // Message 0 below reverses part of that.
        activity.sendBroadcast(new Intent("Protect").putExtra("Message", 1));
        CameraOnLoopback.waitFor(() -> !shutter.isEnabled());
        assertTrue(activity.findViewById(R.id.pb_loading).isShown());

        // a refreshed stream with no change pending gives back the shutter alone, as no photo was taken
        activity.sendBroadcast(new Intent("Protect").putExtra("Message", 0));
        CameraOnLoopback.waitFor(shutter::isEnabled);
        assertFalse(mediaLibrary.isEnabled());
        assertFalse(activity.findViewById(R.id.pb_loading).isShown());
    }

    @Test
    public void theMenuAndTheMediaIconLeadOnAndLeavingReleasesTheCamera() {
        ActivityController<CamControlActivity> controller =
                Robolectric.buildActivity(CamControlActivity.class, loopback.connect()).setup();
        CamControlActivity activity = controller.get();
        CameraOnLoopback.waitFor(activity.findViewById(R.id.iv_take)::isEnabled);
        // onMenuItemClick is called directly with the item taken from the shadow's options menu,
        // instead of a tap on the toolbar.
        activity.onMenuItemClick(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_cam_settings));
        // Started activities are read from the shadow's queue in order, so the settings screen
        // comes first and the media list second.
        assertEquals(CamSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_medialib).performClick();
        assertEquals(MediaListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Taking the activity through pause, stop and destroy must leave SJCamManager holding no
        // camera.
        controller.pause().stop().destroy();
        assertFalse(SJCamManager.hasCamera());
    }
}
