/*
 * Click handler in the video activity that opens the preview screen for one link, starting it
 * directly on the activity rather than through a fragment.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.MyVideoActivity;
import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

public final class VideoPreviewOpener implements View.OnClickListener {
    public final MyVideoActivity activity;
    public final String videoLink;

    public VideoPreviewOpener(MyVideoActivity activity, String videoLink) {
        this.activity = activity;
        this.videoLink = videoLink;
    }

    public void onClick(View v) {
        Intent i = new Intent(this.activity, PreviewVideoActivity.class);
        // linkvideo is the extra key the preview screen is opened with, both here and by the list
        // fragment's listeners.
        i.putExtra("linkvideo", this.videoLink);
        this.activity.startActivity(i);
    }
}
