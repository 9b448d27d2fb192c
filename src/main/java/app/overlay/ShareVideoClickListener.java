/*
 * Click handler that shares the previewed video through a send chooser, exposing the file as a
 * FileProvider content URI.
 */
package app.overlay;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

import java.io.File;

public final class ShareVideoClickListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;

    public ShareVideoClickListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            intent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
            File file = new File(activity.videoPath);
            // getUriForFile throws IllegalArgumentException when the path lies outside the
            // provider's configured roots; the catch below then only logs.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                    activity.getString(R.string.file_provider_authority),
                    file));
            // createChooser makes the system ask for a target app on every share rather than use a
            // default.
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Log.d("xxx", e.getMessage());
        }
    }
}
