/*
 * Click handler on the overlay service that restores the overlay and, 400 ms later on the main
 * thread, hands the service to ScreenshotLauncher.launch.
 */
package app.overlay;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.controlcenter.ScreenshotLauncher;

public final class ScreenshotClickListener implements View.OnClickListener {
    public final RecordOverlayService service;

    public ScreenshotClickListener(RecordOverlayService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        try {
            // If this throws, the catch swallows it and no screenshot is scheduled.
            service.restoreOverlay();
            // The 400 ms delay gives the collapsed window layout time to apply before
            // ScreenshotLauncher.launch runs.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper whatever thread handled the click.
                    ScreenshotLauncher.launch(service);
                }
            }, 400);
        } catch (Exception e) {

        }
    }
}
