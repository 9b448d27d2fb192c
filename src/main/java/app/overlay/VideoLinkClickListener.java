/*
 * Click handler on a video list item that opens the video preview, first showing the fragment's
 * interstitial ad when one is loaded.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class VideoLinkClickListener implements View.OnClickListener {
    public final VideoListFragment owner;
    public final String videoLink;

    public VideoLinkClickListener(VideoListFragment owner, String videoLink) {
        this.owner = owner;
        this.videoLink = videoLink;
    }

    public void onClick(View v) {
        InterstitialAd ad = owner.interstitialAd;
        // With an interstitial loaded, the preview opens only from onAdDismissedFullScreenContent(); without one
        // it opens at once. Both paths build the same intent.
        if (ad != null) {
            ad.show(owner.activity);
            // The callback, built with an argument of 0, overrides only the dismissal hook, so
            // other ad events open nothing.
            owner.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(0) {
                public final void onAdDismissedFullScreenContent() {
                    VideoLinkClickListener listener = VideoLinkClickListener.this;
                    Intent i = new Intent(listener.owner.activity, PreviewVideoActivity.class);
                    // Uses the listener's own videoLink under linkvideo, the same key the direct
                    // path below uses.
                    i.putExtra("linkvideo", listener.videoLink);
                    listener.owner.launchIntent(i);
                }
            });
            // Returning here stops the direct launch below from also opening the preview while the
            // ad is up.
            return;
        }
        Intent i = new Intent(owner.activity, PreviewVideoActivity.class);
        i.putExtra("linkvideo", this.videoLink);
        owner.launchIntent(i);
    }
}
