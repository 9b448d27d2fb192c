/*
 * Click handler that closes the image preview screen it holds by finishing it, leaving the
 * previewed file untouched.
 */
package app.overlay;

import android.view.View;

import com.calrinia.assitive_touch.recordscreen.PreviewImageActivity;

public final class FinishActivityListener implements View.OnClickListener {
    public final PreviewImageActivity activity;

    public FinishActivityListener(PreviewImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
