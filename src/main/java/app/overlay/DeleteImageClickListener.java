/*
 * Click handler for the image preview screen that deletes the previewed image file and then closes
 * the screen.
 */
package app.overlay;

import android.view.View;

import com.calrinia.assitive_touch.recordscreen.PreviewImageActivity;

import java.io.File;

public final class DeleteImageClickListener implements View.OnClickListener {
    public final PreviewImageActivity activity;

    public DeleteImageClickListener(PreviewImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        File file = new File(activity.imagePath);
        // The boolean result of delete is not checked, so the screen closes whether or not the
        // file was removed.
        file.delete();
        activity.finish();
    }
}
