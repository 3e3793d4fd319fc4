package com.lzx.camera;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzx.camera.core.SJCamManager;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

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
        camera = new StandInCamera(card.getRoot());
        camera.start(HOST);
        System.setProperty("lzx.camera.host", HOST);
        PhoneOnCameraWifi.joinCamera(App.getApp());
    }

    @Override
    protected void after() {
        SJCamManager.release();
        camera.stop();
        card.delete();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
