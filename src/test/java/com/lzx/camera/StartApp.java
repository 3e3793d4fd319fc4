/*
 * Starts the launcher activity under Robolectric with native graphics, prints the class name of
 * the running App and the text of every visible, non-empty TextView in the window, then draws that
 * window at 1080 by 1920 into a bitmap and saves it as a PNG. The camera rule is applied around
 * the test, so its setup is in place before the activity is built.
 */
package com.lzx.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The README's start command: the stand-in camera on this machine, the real App and the launcher
 * activity, with the phone on the camera's Wi-Fi; prints what the first screen shows and writes it to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final CameraOnLoopback camera = new CameraOnLoopback();

    @Test
    public void start() throws IOException {
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // the window already holds its views when print walks them.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("App: " + App.getApp().getClass().getName() + ", screen: " + activity.getClass().getSimpleName());
        print(screen);

        // Measuring and laying out with EXACTLY specs fixes the view tree at the bitmap's size, so
        // the drawing fills all 1080 by 1920 pixels whatever size the window had before.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder does not exist,
        // FileOutputStream throws and the test fails with an IOException.
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped as a whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
