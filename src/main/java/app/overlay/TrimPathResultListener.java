package app.overlay;

import android.content.Intent;
import android.net.Uri;

public final class TrimPathResultListener implements androidx.activity.result.b_2 {
    @Override // androidx.activity.result.b_2
    public final void a(Object obj) {
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
        if (result.l == -1) {
            Intent intent = result.m;
            if (intent != null) {
                // Uri.parse throws NullPointerException when the result has no
                // "trimmed_video_path" extra.
                Uri.parse(intent.getStringExtra("trimmed_video_path"));
            }
        }
    }
}
