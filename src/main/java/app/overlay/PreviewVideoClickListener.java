/*
 * Opens PreviewVideoActivity for the held video path when the view is clicked, started from the
 * held MyVideoActivity.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.MyVideoActivity;
import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

public final class PreviewVideoClickListener implements View.OnClickListener {

    public final MyVideoActivity activity;
    public final String videoPath;

    public PreviewVideoClickListener(MyVideoActivity activity, String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, PreviewVideoActivity.class);
        // Uses the same "linkvideo" key as OpenPreviewClickListener, so both listeners start the
        // preview with identical input.
        intent.putExtra("linkvideo", videoPath);
        activity.startActivity(intent);
    }
}
