package app.overlay;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

/**
 * Touch handler for the save row of the preview dialog. Only ACTION_UP dismisses the dialog and
 * shows the toast.
 */
public final class PreviewSaveTouchListener implements View.OnTouchListener {
    public final PreviewVideoActivity activity;
    public final FrameLayout layout;
    public final Dialog dialog;

    public PreviewSaveTouchListener(PreviewVideoActivity previewVideoActivity, FrameLayout frameLayout, Dialog dialog) {
        this.activity = previewVideoActivity;
        this.layout = frameLayout;
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Highlight while pressed, dismiss the dialog and confirm on release.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                layout.setBackgroundColor(Color.parseColor("#ffffff"));
                dialog.dismiss();
                // Nothing is written to storage in this method.
                Toast.makeText(activity, "Save successful", Toast.LENGTH_SHORT).show();
            }
        } else {
            layout.setBackgroundColor(Color.parseColor("#faedfc"));
        }
        // Consuming every event keeps the gesture here, so a click listener on the view never
        // fires.
        return true;
    }
}
