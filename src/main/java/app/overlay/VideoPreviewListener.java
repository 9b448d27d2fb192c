/*
 * Click handler on a video list item that opens the preview screen for its link. It starts the
 * screen through the fragment's launchIntent, with the link under the linkvideo extra.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

public final class VideoPreviewListener implements View.OnClickListener {
    public final VideoListFragment owner;
    public final String videoLink;

    public VideoPreviewListener(VideoListFragment owner, String videoLink) {
        this.owner = owner;
        this.videoLink = videoLink;
    }

    public void onClick(View v) {
        Intent i = new Intent(owner.activity, PreviewVideoActivity.class);
        i.putExtra("linkvideo", this.videoLink);
        owner.launchIntent(i);
    }
}
