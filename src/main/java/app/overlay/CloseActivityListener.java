/*
 * Click handler that closes the video preview screen it was built with by finishing that activity
 * on any click.
 */
package app.overlay;

import android.view.View;

import com.calrinia.assitive_touch.recordscreen.PreviewVideoActivity;

public final class CloseActivityListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;

    public CloseActivityListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
