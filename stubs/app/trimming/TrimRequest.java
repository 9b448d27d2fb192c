/*
 * Stand-in for the video-trimmer library's request builder (served by no registry here), written
 * from the app's callers: new TrimRequest(video).launch(activity, launcher) opens the trimming screen
 * (com.gowtham.library.ui.ActVideoTrimmer) for the video; the launcher's callback receives its
 * result, the trimmed file's path under "trimmed_video_path".
 */
package app.trimming;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.google.gson.Gson;
import com.gowtham.library.ui.ActVideoTrimmer;

import trimmer.TrimOptions;

public class TrimRequest {
    /** The video: a file: URI string or a plain path. */
    public final String videoUri;

    public TrimRequest(String videoUri) {
        this.videoUri = videoUri;
    }

    public void launch(Activity activity, ActivityResultLauncher<Intent> launcher) {
        TrimOptions options = new TrimOptions();
        options.trimType = 1;
        Intent intent = new Intent(activity, ActVideoTrimmer.class);
        intent.putExtra(ActVideoTrimmer.TRIM_VIDEO_URI, videoUri);
        intent.putExtra(ActVideoTrimmer.TRIM_VIDEO_OPTION, new Gson().toJson(options));
        launcher.launch(intent);
    }
}
