/*
 * Click handler that opens PreviewVideoActivity for one stored video path, passed as the
 * "linkvideo" extra from the MyVideoActivity it holds.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.MyVideoActivity;
import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

public final class OpenPreviewClickListener implements View.OnClickListener {

    public final MyVideoActivity activity;
    public final String videoPath;

    public OpenPreviewClickListener(MyVideoActivity activity, String videoPath) {
        this.activity = activity;  // MyVideoActivity context
        this.videoPath = videoPath;
    }

    @Override
    public final void onClick(View v) {
        // Started from the activity's own context, so no new-task flag is needed.
        Intent intent = new Intent(activity, PreviewVideoActivity.class);
        intent.putExtra("linkvideo", videoPath);  // Truyền đường dẫn video
        activity.startActivity(intent);
    }
}
