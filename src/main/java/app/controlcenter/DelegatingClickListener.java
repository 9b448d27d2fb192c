package app.controlcenter;

import android.view.View;

/**
 * Starts recording with the owner's recordCard, whatever view was clicked.
 */
public final class DelegatingClickListener implements View.OnClickListener {

    public final ScreenCaptureActivity owner;

    public DelegatingClickListener(ScreenCaptureActivity screenCaptureActivity) {
        this.owner = screenCaptureActivity;
    }

    @Override
    public final void onClick(View view) {
        ScreenCaptureActivity screenCaptureActivity = this.owner;
        screenCaptureActivity.startRecording(screenCaptureActivity.recordCard);
    }
}
