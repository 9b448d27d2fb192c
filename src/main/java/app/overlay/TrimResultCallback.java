/*
 * Reloads the trim screen's player when the trimming activity returns. On success it reads the
 * trimmed_video_path extra, replaces the player's media with that file and starts playback. The
 * held target must be a TrimVideoActivity, because every result goes through that cast.
 */
package app.overlay;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.ListenerSet;

import com.calrinia.assitive_touch.recordscreen.TrimVideoActivity;
import com.google.android.gms.internal.ads.ControlCenterAnimations;

import java.io.File;

/**
 * Callback for the Video Trim Activity result.
 * Handles the return of the trimmed video path and loads the
 * trimmed content into the activity's player.
 */
public final class TrimResultCallback implements ActivityResultCallback<ActivityResult>, ListenerSet.Event<AnalyticsListener> {

    public final Object target;

    public TrimResultCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // The cast runs before the result check, so a wrong target type throws ClassCastException
        // even on a cancelled result.
        TrimVideoActivity activity = (TrimVideoActivity) this.target;
        // Only RESULT_OK with a non-null getData() is handled. Anything else is logged
        // and leaves the player untouched.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            ControlCenterAnimations.logVerbose("videoTrimResultLauncher data is null");
            return;
        }
        Uri trimmedUri = Uri.parse(result.getData().getStringExtra("trimmed_video_path"));

        Log.d("MainActivity", "Trimmed path:: " + trimmedUri);
        // Stopping and clearing first makes the trimmed clip the player's only item, since
        // addMediaSource appends to the playlist.
        activity.player.stop();
        activity.player.clearMediaItems();
        ProgressiveMediaSource.Factory sourceFactory = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(activity));

        MediaItem.Builder itemBuilder = new MediaItem.Builder();
        itemBuilder.setUri(trimmedUri);
        ProgressiveMediaSource source = sourceFactory.createMediaSource(itemBuilder.build());
        activity.player.addMediaSource(source);
        // prepare starts loading, and playWhenReady set to true plays as soon as enough is
        // buffered.
        activity.player.prepare();
        activity.player.setPlayWhenReady(true);

        // Logs the size in KiB using integer division, so 2,560,000 bytes gives 2500. File.length
        // gives 0 when nothing exists at that path.
        Log.d("MainActivity", "Video size:: " + new File(String.valueOf(trimmedUri)).length() / 1024L);
    }

    @Override
    public final void invoke(AnalyticsListener obj) {
        obj.getClass();
    }
}
