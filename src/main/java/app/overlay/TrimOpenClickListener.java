/*
 * Opens the trim screen for the video the preview activity is showing, so the trimmed result comes
 * back to that activity's own onActivityResult.
 */
package app.overlay;

import android.util.Log;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

import java.io.File;
import java.net.URI;

public final class TrimOpenClickListener implements View.OnClickListener {
    /**
     * The activity that supplies the video path and also starts the trim screen, so the result
     * returns to it.
     */
    public final PreviewVideoActivity activity;

    public TrimOpenClickListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The video path is turned into a file: URI string for createTrimIntent, and the
            // result comes back under request code 1242.
            File videoFile = new File(activity.videoPath);
            URI videoUri = videoFile.toURI();
            activity.startActivityForResult(PreviewVideoActivity.createTrimIntent(activity, activity, String.valueOf(videoUri)), 1242);
        } catch (Exception e) {
            // Any failure, such as a null videoPath making the File constructor throw, is only
            // logged, and the tap then does nothing.
            Log.d("xxx", e.getMessage());
        }
    }
}
