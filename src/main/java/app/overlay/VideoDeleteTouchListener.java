/*
 * Touch handler on a delete row in the video preview. Pressing tints the row; lifting restores it,
 * dismisses the dialog, deletes the previewed video path recursively and closes the preview.
 */
package app.overlay;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

import java.io.File;

public final class VideoDeleteTouchListener implements View.OnTouchListener {
    public final PreviewVideoActivity activity;
    public final FrameLayout layout;
    public final Dialog dialog;

    public VideoDeleteTouchListener(PreviewVideoActivity activity, FrameLayout layout, Dialog dialog) {
        this.activity = activity;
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
                // The path comes from the preview activity itself, so the file being shown is the
                // one removed before finish() closes the screen.
                FileAnimUtils.deleteRecursively(new File(activity.videoPath));
                activity.finish();
                break;
        }
        // Every event is consumed, so the row's click listeners never fire.
        return true;
    }
}
