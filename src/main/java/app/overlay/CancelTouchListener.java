/*
 * Gives the dialog's Cancel area press feedback: a light tint on touch down, then white again on
 * release, when the dialog is also dismissed.
 */
package app.overlay;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class CancelTouchListener implements View.OnTouchListener {

    public final FrameLayout layout;
    public final Dialog dialog;

    public CancelTouchListener(FrameLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layout.setBackgroundColor(Color.parseColor("#faedfc"));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
            dialog.dismiss();
        }
        // Returning true consumes ACTION_DOWN, which is what lets the later ACTION_UP of the same
        // gesture reach this listener.
        return true;
    }

}
