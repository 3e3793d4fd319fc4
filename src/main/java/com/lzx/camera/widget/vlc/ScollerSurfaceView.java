/*
 * Lets the user step a cover image through four indexed pictures by flinging sideways across a
 * video surface, and passes each new index to a listener. Turning scrolling on creates a gesture
 * detector that onTouchEvent feeds; without it, touches get the default SurfaceView handling. A
 * fling moves the shared index currentViewLinkType up or down with wrap-around, shows the cover
 * and sets its picture, then calls the listener. setCover must supply the image before any fling
 * arrives.
 */
package com.lzx.camera.widget.vlc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.lzx.camera.R;
import com.lzx.camera.widget.vlc._interface.PlayerTouchListener;

public class ScollerSurfaceView extends SurfaceView {

    protected final float FLIP_DISTANCE = 100;
    private GestureDetector mDetector;
    private PlayerTouchListener sStreamPlayerTouchListener;
    /**
     * Index of the shown picture, kept in 0–3 by onFling's wrap-around when it starts in range; it
     * begins at 2.
     */
    private int currentViewLinkType = 2;
    private ImageView imageView;

    public ScollerSurfaceView(Context context) {
        super(context);
    }

    public ScollerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScollerSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScollerSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Only true has an effect: it builds a new detector and replaces any earlier one, while false
     * leaves an existing detector in place.
     */
    public void setEnableScorller(boolean enableScorller) {
        if (enableScorller) {
            initDetector();
        }
    }

    private void initDetector() {
        mDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claims the gesture at ACTION_DOWN, so the view gets the rest of it and a fling
                // can follow.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The cover is made visible on every fling, whatever the direction; imageView is
                // used without a check, so setCover must be called first.
                imageView.setVisibility(VISIBLE);
                // A start X greater than the end X is a leftward fling and raises the index, and
                // equal X counts as rightward; from 3 a left fling wraps to 0, and from 0 a right
                // fling wraps to 3.
                if (e1.getX() - e2.getX() > 0) {
                    currentViewLinkType ++;
                    if (currentViewLinkType > 3) {
                        currentViewLinkType = 0;
                    }
                } else {
                    currentViewLinkType --;
                    if (currentViewLinkType < 0) {
                        currentViewLinkType = 3;
                    }

                }

                // Values outside 0–3 come only from setCurrentViewLinkType; they match no case and
                // leave the picture as it was.
                switch (currentViewLinkType) {
                    case 0:
                        imageView.setImageResource(R.mipmap.image_0);
                        break;
                    case 1:
                        imageView.setImageResource(R.mipmap.image_1);
                        break;
                    case 2:
                        imageView.setImageResource(R.mipmap.image_2);
                        break;
                    case 3:
                        imageView.setImageResource(R.mipmap.image_3);
                        break;
                }

                if (sStreamPlayerTouchListener != null) {
                    // The listener is told the fling's direction, as the index moved above.
                    if (e1.getX() - e2.getX() > 0) {
                        sStreamPlayerTouchListener.touchToLeft(currentViewLinkType);
                    } else {
                        sStreamPlayerTouchListener.touchToRight(currentViewLinkType);
                    }
                    // The fling is reported as handled only when a listener received it.
                    return true;
                }
                return false;
            }
        });
    }

    public void setPlayerTouchListener(PlayerTouchListener playerTouchListener) {
        sStreamPlayerTouchListener = playerTouchListener;
    }

    /**
     * The value is not range-checked; a later left fling from any value above 3 resets it to 0.
     */
    public void setCurrentViewLinkType(int currentViewLinkType) {
        this.currentViewLinkType = currentViewLinkType;
    }


    public void setCover(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scrolling not enabled: no detector was created
        if (mDetector == null) {
            return super.onTouchEvent(event);
        }
        // When a detector exists, super is skipped, so the view's default touch handling does not
        // run.
        return mDetector.onTouchEvent(event);
    }
}
