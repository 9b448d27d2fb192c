/*
 * Click handler on the overlay service that restores the overlay and then opens
 * ScreenCaptureActivity in a new task, using the service as the starting context.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import app.controlcenter.ScreenCaptureActivity;

public final class OpenRecorderClickListener implements View.OnClickListener {
    /**
     * Used both for the restore call and as the context that starts the activity.
     */
    public final RecordOverlayService host;

    public OpenRecorderClickListener(RecordOverlayService host) {
        this.host = host;
    }

    public void onClick(View v) {
        host.restoreOverlay();
        // The overlay is restored first; NEW_TASK lets the start succeed from a context that is
        // not an activity.
        Intent intent = new Intent(host.getBaseContext(), ScreenCaptureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.startActivity(intent);
    }
}
