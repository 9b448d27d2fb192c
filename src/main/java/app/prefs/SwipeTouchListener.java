/*
 * Touch listener that feeds every event to one GestureDetector and acts only on its fling
 * callback, turning a mainly vertical, long and fast enough fling into one of two overridable
 * hooks.
 */
package app.prefs;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a vertical fling on the view into onSwipeUp or onSwipeDown. A fling counts when it moves
 * more vertically than horizontally, by at least SWIPE_DISTANCE px, at least SWIPE_VELOCITY px/s.
 * Subclasses override the directions they handle; the others do nothing.
 */
public class SwipeTouchListener implements View.OnTouchListener {
    public static final int SWIPE_DISTANCE = 50;
    public static final int SWIPE_VELOCITY = 100;
    public final GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the rest of the gesture.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The detector can report a fling whose start event it never saw, and without that
                // event no distance can be measured.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Example: dx 20, dy -120, velocityY -900 is an up swipe; dx 80, dy 60 is mostly
                // sideways and ignored; dy of exactly 50 is not enough, since every test is
                // strictly greater.
                if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > SWIPE_DISTANCE && Math.abs(velocityY) > SWIPE_VELOCITY) {
                    // Screen y grows downward, so a positive dy is a downward swipe.
                    if (dy > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Because onDown claims every press, the view's own onTouchEvent never sees the down
        // event, so a click listener on the same view does not fire.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }
}
