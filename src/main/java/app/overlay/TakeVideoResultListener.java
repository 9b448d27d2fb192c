/*
 * Handles the result of a video-taking activity on the trim screen. On success with data, it turns
 * the "link" extra of the activity's own starting intent into a file URI, launches a trim request
 * for that path through the activity's result launcher, and then finishes the activity. The
 * returned video URI is only checked and logged; it is not the path sent on.
 */
package app.overlay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.trimming.TrimRequest;
import com.calrinia.assitive_touch.recordscreen.TrimVideoActivity;
import com.google.android.gms.internal.ads.ControlCenterAnimations;

import java.io.File;
import java.net.URI;

public final class TakeVideoResultListener implements ActivityResultCallback<ActivityResult> {
    public final TrimVideoActivity activity;

    public TakeVideoResultListener(TrimVideoActivity trimVideoActivity) {
        this.activity = trimVideoActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                // This throws if the activity was started without extras, or without a "link"
                // string, because new File(null) throws.
                String link = activity.getIntent().getExtras().getString("link");
                URI uri = new File(link).toURI();
                if (intent.getData() != null) {
                    ControlCenterAnimations.logVerbose("Video path:: " + intent.getData());
                    String path = String.valueOf(uri);
                    new TrimRequest(path).launch(activity, activity.resultLauncher);
                    activity.finish();
                    return;
                }
                Toast.makeText(activity, "video uri is null", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached when the result is not OK or the data intent is null.
        ControlCenterAnimations.logVerbose("takeVideoResultLauncher data is null");
    }
}
