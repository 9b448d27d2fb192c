/*
 * Result callback for trimming in the video list fragment. On success with data, it reads the
 * "trimmed_video_path" extra, wraps it as a Uri in an ExoPlayer MediaItem, and builds a
 * progressive media source with the owner fragment's activity as the data-source context. Neither
 * the source nor the file length computed afterwards is stored or returned.
 */
package app.overlay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.gms.internal.ads.ControlCenterAnimations;

import java.io.File;

public final class VideoTrimResultListener implements ActivityResultCallback<ActivityResult> {
    public final VideoListFragment owner;

    public VideoTrimResultListener(VideoListFragment videoListFragment) {
        this.owner = videoListFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                Uri uri = Uri.parse(intent.getStringExtra("trimmed_video_path"));
                // DefaultDataSource accepts file, content and http URIs, and it treats a URI with
                // no scheme as a file, so a plain path extra works.
                DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(owner.activity);
                ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                MediaItem.Builder builder = new MediaItem.Builder();
                builder.setUri(uri);
                mediaSourceFactory.createMediaSource(builder.build());
                String path = String.valueOf(uri);
                new File(path).length();
                return;
            }
        }
        // Reached when the result is not OK or the data intent is null.
        ControlCenterAnimations.logVerbose("videoTrimResultLauncher data is null");
    }
}
