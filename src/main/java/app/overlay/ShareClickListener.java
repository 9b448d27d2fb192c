/*
 * Click handler on PreviewImageActivity that shares the image at imagePath; any exception is
 * caught and logged instead of reaching the caller.
 */
package app.overlay;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.calrinia.assitive_touch.R;
import com.calrinia.assitive_touch.recordscreen.PreviewImageActivity;

import java.io.File;

/**
 * Shares the previewed image: an ACTION_SEND chooser with the file as a content URI from the app's
 * FileProvider, as the video share listeners do.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final PreviewImageActivity activity;

    public ShareClickListener(PreviewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            File imageFileToShare = new File(activity.imagePath);
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider is set up to share, and the catch then ends the click with nothing
            // opened.
            Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), imageFileToShare);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The grant lets the chosen app open the content URI without storage permission of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Log.d("xxx", e.getMessage());
        }
    }
}
