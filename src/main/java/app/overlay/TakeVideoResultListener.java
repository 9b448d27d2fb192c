package app.overlay;

import android.content.Intent;
import android.widget.Toast;

import app.trimming.TrimRequest;
import com.calrinia.assitive_touch.recordscreen.TrimVideoActivity;
import com.google.android.gms.internal.ads.mi;

import java.io.File;
import java.net.URI;

/**
 * Handles the result of the video-taking launcher and hands the file named by the "link" extra on
 * to trimming.
 */
public final class TakeVideoResultListener implements androidx.activity.result.b_2 {
    public final TrimVideoActivity activity;

    public TakeVideoResultListener(TrimVideoActivity trimVideoActivity) {
        this.activity = trimVideoActivity;
    }

    @Override // androidx.activity.result.b_2
    public final void a(Object obj) {
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
        TrimVideoActivity trimVideoActivity = this.activity;
        // Trimming starts only when the returned intent has a data URI, but the trimmed file is
        // always the "link" extra. A missing extras bundle throws NullPointerException.
        if (result.l == -1) {
            Intent intent = result.m;
            if (intent != null) {
                String link = trimVideoActivity.getIntent().getExtras().getString("link");
                // For example, "/sdcard/a.mp4" becomes "file:/sdcard/a.mp4".
                URI uri = new File(link).toURI();
                if (intent.getData() != null) {
                    mi.k("Video path:: " + intent.getData());
                    String path = String.valueOf(uri);
                    new TrimRequest(path).launch(trimVideoActivity, (androidx.activity.result.c_2) trimVideoActivity.resultLauncher);
                    // Finishes only after the trim request has been launched.
                    trimVideoActivity.finish();
                    return;
                }
                Toast.makeText(trimVideoActivity, "video uri is null", 0).show();
                return;
            }
        }
        mi.k("takeVideoResultLauncher data is null");
    }
}
