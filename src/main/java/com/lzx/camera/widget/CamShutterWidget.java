/*
 * Keeps a mode and a recording flag, redraws on each change and paints everything in onDraw from
 * the view's current size. start, stop and status only set the flag, so the square appears only
 * when the mode is also video. Any mode other than 2 draws as a photo.
 */
package com.lzx.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The shutter button: a white ring around a white disc for photos (mode 1), around a red disc for
 * video (mode 2); while recording the red disc becomes a small square. Disabled, it is dimmed.
 */
public class CamShutterWidget extends View {
    public static final int MODE_PHOTO = 1;
    public static final int MODE_VIDEO = 2;

    /**
     * One paint, restyled on each draw instead of being allocated in onDraw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mode = MODE_PHOTO;
    private boolean started;

    public CamShutterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    public void status(boolean started) {
        this.started = started;
        invalidate();
    }

    public boolean isStart() {
        return started;
    }

    public void start() {
        status(true);
    }

    public void stop() {
        status(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled, the whole view drops to 40 % opacity.
        setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Uses the shorter half side so the ring fits a view that is not square.
        float radius = Math.min(cx, cy);
        // The ring is an eighth of the radius: a 200 px view has radius 100 and a 12.5 px ring.
        float ring = radius / 8;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(Color.WHITE);
        // A stroke is centred on its path, so radius - ring / 2 keeps the ring's outer edge on the
        // view's edge.
        canvas.drawCircle(cx, cy, radius - ring / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mode == MODE_VIDEO ? Color.rgb(0xE5, 0x39, 0x35) : Color.WHITE);
        if (mode == MODE_VIDEO && started) {
            // A square with sides of 0.8 radius and corners rounded by a quarter of its half side:
            // radius 100 gives an 80 px square with 10 px corners.
            float half = radius * 0.4f;
            rect.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawRoundRect(rect, half / 4, half / 4, paint);
        } else {
            // Radius - 2 × ring leaves a gap of one ring width inside the ring: 100 - 25 = 75.
            canvas.drawCircle(cx, cy, radius - ring * 2, paint);
        }
    }
}
