/*
 * Touch handler that gives a dialog row pressed feedback. It tints the row's layout on finger
 * down, then restores white and dismisses the dialog on finger up.
 */
package app.overlay;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class DialogTouchListener implements View.OnTouchListener {
    public final FrameLayout layout;
    public final Dialog dialog;

    public DialogTouchListener(FrameLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.setBackgroundColor(Color.parseColor("#faedfc"));
                break;
            case MotionEvent.ACTION_UP:
                layout.setBackgroundColor(Color.parseColor("#ffffff"));
                this.dialog.dismiss();
                break;
        }
        // Returning true consumes every event, moves and cancels included, so the view's own click
        // handling never runs.
        return true;
    }
}
