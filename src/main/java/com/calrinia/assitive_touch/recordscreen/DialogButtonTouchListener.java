/*
 * Gives a dialog button press feedback and closes the dialog: touch down tints the button, and
 * touch up restores white and dismisses the dialog. Every event returns true, so the view's own
 * click handling never runs and the dismiss on release is the button's only action.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class DialogButtonTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final FrameLayout button;

    public DialogButtonTouchListener(FrameLayout button, Dialog dialog) {
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Xử lý sự kiện nhấn xuống
                button.setBackgroundColor(Color.parseColor("#faedfc"));
                break;
            case MotionEvent.ACTION_UP:
                // Xử lý sự kiện nhả ra
                button.setBackgroundColor(Color.parseColor("#ffffff"));
                dialog.dismiss();
                break;
        }
        return true;
    }
}
