/*
 * Click handler on a video list item that opens the trim screen for the item's path through the
 * fragment. It then asks the fragment to show its delete dialog for the same path.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.calrinia.assitive_touch.recordscreen.TrimVideoActivity;

public final class TrimVideoClickListener implements View.OnClickListener {
    public final VideoListFragment owner;
    public final FrameLayout layout;
    public final String videoPath;

    public TrimVideoClickListener(VideoListFragment owner, FrameLayout layout, String videoPath) {
        this.owner = owner;
        this.layout = layout;
        this.videoPath = videoPath;
    }

    public void onClick(View v) {
        try {
            Intent i = new Intent(owner.activity, TrimVideoActivity.class);
            i.putExtra("link", this.videoPath);
            owner.launchIntent(i);
            // Runs after the launch call; an exception from either step is swallowed, so the click
            // can end with neither taking effect.
            owner.showDeleteDialog(this.layout, this.videoPath);
        } catch (Exception ignored) {
        }
    }
}
