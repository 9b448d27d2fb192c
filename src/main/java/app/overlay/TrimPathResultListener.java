/*
 * Result callback for the trimming activity. On success with data, it reads the
 * "trimmed_video_path" extra and parses it into a Uri; nothing else is done with the result.
 */
package app.overlay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class TrimPathResultListener implements ActivityResultCallback<ActivityResult> {
    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            // A missing extra passes null to Uri.parse, which throws.
            if (intent != null) {
                Uri.parse(intent.getStringExtra("trimmed_video_path"));
            }
        }
    }
}
