package app.overlay;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.calrinia.assitive_touch.recordscreen.MyVideoActivity;
import com.calrinia.assitive_touch.recordscreen.TrimVideoActivity;

public final class TrimClickListener implements View.OnClickListener {

    public final MyVideoActivity activity;
    public final FrameLayout layout;
    public final String videoPath;

    public TrimClickListener(MyVideoActivity activity, FrameLayout layout, String videoPath) {
        this.activity = activity;
        this.layout = layout;
        this.videoPath = videoPath;
    }

    /**
     * Starts TrimVideoActivity with the path under "link", then shows the activity's delete dialog
     * for videoPath. Any exception is swallowed; if startActivity throws, the dialog is skipped.
     */
    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(activity, TrimVideoActivity.class);
            intent.putExtra("link", videoPath);
            activity.startActivity(intent);
            activity.showDeleteDialog(layout, videoPath);
        } catch (Exception e) {
        }
    }
}
