/*
 * Prepared callback for the preview's video view that starts playback once the media is ready and
 * makes it loop.
 */
package app.overlay;

import android.media.MediaPlayer;

import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

public final class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PreviewVideoActivity activity;

    public LoopingPreparedListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.videoView.start();
        // Looping is set on the prepared player itself, so the clip restarts from the beginning at
        // its end.
        mediaPlayer.setLooping(true);
    }
}
