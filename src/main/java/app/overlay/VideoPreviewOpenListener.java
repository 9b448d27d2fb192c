/*
 * Click handler that builds a preview intent carrying the item's link under linkvideo and hands it
 * to the owning fragment's launchIntent, with no ad shown first.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

public final class VideoPreviewOpenListener implements View.OnClickListener {
    public final VideoListFragment owner;
    public final String videoLink;

    public VideoPreviewOpenListener(VideoListFragment owner, String videoLink) {
        this.owner = owner;
        this.videoLink = videoLink;
    }

    public void onClick(View v) {
        Intent i = new Intent(owner.activity, PreviewVideoActivity.class);
        i.putExtra("linkvideo", this.videoLink);
        owner.launchIntent(i);
    }
}
