package app.overlay;

import android.content.Intent;
import android.net.Uri;

import app.datasource.LocalDataSource;
import app.media.MediaEntry;
import app.mediasource.FileMediaSource;
import com.google.android.gms.internal.ads.mi;

import java.io.File;

public final class VideoTrimResultListener implements androidx.activity.result.b_2 {
    public final VideoListFragment owner;

    public VideoTrimResultListener(VideoListFragment videoListFragment) {
        this.owner = videoListFragment;
    }

    @Override // androidx.activity.result.b_2
    public final void a(Object obj) {
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
        VideoListFragment videoListFragment = this.owner;
        if (result.l == -1) {
            Intent intent = result.m;
            if (intent != null) {
                // Uri.parse throws NullPointerException when "trimmed_video_path" is absent. A
                // plain path such as "/x/v.mp4" parses without a scheme, so String.valueOf gives
                // back the same string for File.
                Uri uri = Uri.parse(intent.getStringExtra("trimmed_video_path"));
                LocalDataSource.Factory dataSourceFactory = new LocalDataSource.Factory(videoListFragment.activity);
                FileMediaSource.Factory mediaSourceFactory = new FileMediaSource.Factory(dataSourceFactory);
                MediaEntry.Builder builder = new MediaEntry.Builder();
                builder.uri = uri;
                mediaSourceFactory.create(builder.build());
                String path = String.valueOf(uri);
                new File(path).length();
                return;
            }
        }
        mi.k("videoTrimResultLauncher data is null");
    }
}
