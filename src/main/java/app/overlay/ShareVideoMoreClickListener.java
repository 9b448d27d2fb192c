/*
 * Click handler on PreviewVideoActivity that offers the video at videoPath through the system
 * share chooser, as a content URI with fixed subject and body texts.
 */
package app.overlay;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

import java.io.File;

public final class ShareVideoMoreClickListener implements View.OnClickListener {
    /**
     * Supplies videoPath, the authority string, and the context for both the provider call and the
     * chooser.
     */
    public final PreviewVideoActivity activity;

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            intent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
            File imageFileToShare = new File(activity.videoPath);
            // The URI is built with the authority from file_provider_authority, which must match
            // the provider this app declares. A failure anywhere is logged and nothing is shared.
            Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), imageFileToShare);

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // createChooser shows the picker every time, even when a default app is set for
            // ACTION_SEND.
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Log.d("xxx", e.getMessage());
        }
    }

    public ShareVideoMoreClickListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }
}
