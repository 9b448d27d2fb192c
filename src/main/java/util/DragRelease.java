/*
 * Measures the finger's travel in raw screen coordinates, which the card moving under the finger
 * leaves alone, against the platform touch slop to decide whether a lift ends a drag.
 */
package util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells the end of a drag from a tap on an overlay card that moves with the finger: the finger
 * stays on the card, so only how far it went on the screen since it went down tells them apart.
 */
public final class DragRelease {
    private DragRelease() {
    }

    /**
     * True when the lift is past the touch slop from where the finger went down. The card's press
     * is then cleared, so no click follows once the caller consumes the lift.
     */
    public static boolean endsDrag(View card, MotionEvent lift, float downRawX, float downRawY) {
        int slop = ViewConfiguration.get(card.getContext()).getScaledTouchSlop();
        // Each axis is checked on its own: with a slop of 8, a lift 5 right and 9 down is a drag.
        if (Math.abs(lift.getRawX() - downRawX) > slop || Math.abs(lift.getRawY() - downRawY) > slop) {
            card.setPressed(false);
            return true;
        }
        return false;
    }
}
