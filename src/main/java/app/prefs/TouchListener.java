/*
 * Stateless touch listener that only scales the view, so one instance can serve several cards.
 */
package app.prefs;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for control-centre cards: the card shrinks slightly while pressed and returns to
 * full size on release or cancel. It never consumes the event, so the card's click listener still
 * runs.
 */
public final class TouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // 0.92 makes the card 8% smaller about its pivot, the view's centre by default.
            view.setScaleX(0.92F);
            view.setScaleY(0.92F);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
        }
        return false;
    }
}
