package com.lzx.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lzx.camera.core.SJCamManager;
import com.lzx.camera.ly.LYCamera;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import java.util.function.BooleanSupplier;

import standin.StandInCamera;

/**
 * The stand-in camera on this machine for one test, with the app's camera address pointed at it and
 * the phone on its Wi-Fi; the app's camera is released afterwards.
 */
class CameraOnLoopback extends ExternalResource {
    static final String HOST = "127.0.0.1";

    final TemporaryFolder card = new TemporaryFolder();
    StandInCamera camera;

    @Override
    protected void before() throws Throwable {
        card.create();
        // A new temporary folder serves as the camera's card in each test.
        camera = new StandInCamera(card.getRoot());
        camera.start(HOST);
        // Set before anything connects, so the app's camera address points at this machine.
        System.setProperty("lzx.camera.host", HOST);
        PhoneOnCameraWifi.joinCamera(App.getApp());
        // the shutter sounds play for 100 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Override
    protected void after() {
        // the main thread finishes its work, such as ButterKnife's taking taps again after a tap
        shadowOf(Looper.getMainLooper()).idle();
        // as in a new process: nothing connected, no media listing cut short
        SJCamManager.release();
        LYCamera.IsInterrupt = false;
        // The camera is stopped before its card folder is deleted.
        camera.stop();
        card.delete();
    }

    /**
     * Taps Connect on the start screen and returns the intent of the screen that follows.
     */
    Intent connect() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        activity.findViewById(R.id.btn_connrction).performClick();
        Intent[] started = new Intent[1];
        // The array carries the intent out of the lambda, which cannot assign to a local variable.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Runs the main looper, its clock going with this one's, until the condition holds, for at most
     * twenty seconds.
     */
    static void waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock, because the loop itself moves the looper's clock.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Moves the main looper on 20 ms while the camera, on its own threads, works in real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
