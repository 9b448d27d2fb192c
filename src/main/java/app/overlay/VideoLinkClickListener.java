package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

public final class VideoLinkClickListener implements View.OnClickListener {
    public final VideoListFragment owner;
    public final String videoLink;

    public VideoLinkClickListener(VideoListFragment owner, String videoLink) {
        this.owner = owner;
        this.videoLink = videoLink;
    }

    public void onClick(View v) {
        a8.a_2 ad = owner.interstitialAd;
        // With an interstitial loaded, the preview opens only from the callback's e(); without one
        // it opens at once. Both paths build the same intent.
        if (ad != null) {
            ad.e(owner.activity);
            owner.interstitialAd.c(new q7.j(0) {
                public final void e() {
                    VideoLinkClickListener listener = VideoLinkClickListener.this;
                    Intent i = new Intent(listener.owner.activity, PreviewVideoActivity.class);
                    i.putExtra("linkvideo", listener.videoLink);
                    listener.owner.launchIntent(i);
                }
            });
            return;
        }
        Intent i = new Intent(owner.activity, PreviewVideoActivity.class);
        i.putExtra("linkvideo", this.videoLink);
        owner.launchIntent(i);
    }
}
