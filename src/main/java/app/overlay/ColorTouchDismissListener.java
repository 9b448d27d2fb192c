package app.overlay;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Touch handler for a dialog row. Only ACTION_DOWN and ACTION_UP act; other actions such as move
 * or cancel change nothing.
 */
public final class ColorTouchDismissListener implements View.OnTouchListener {
    public final FrameLayout layout;
    public final Dialog dialog;

    public ColorTouchDismissListener(FrameLayout frameLayout, Dialog dialog) {
        this.layout = frameLayout;
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Highlight while pressed, dismiss the dialog on release.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                layout.setBackgroundColor(Color.parseColor("#ffffff"));
                dialog.dismiss();
            }
        } else {
            layout.setBackgroundColor(Color.parseColor("#faedfc"));
        }
        // Returning true consumes the whole gesture, so the UP event reaches this method and a
        // click listener on the view never fires.
        return true;
    }
}
