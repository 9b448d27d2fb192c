/*
 * Click handler that hands every click on its view to the recording overlay service, which
 * restores the overlay.
 */
package app.overlay;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final RecordOverlayService host;

    public BackClickListener(RecordOverlayService host) {
        this.host = host;
    }

    public void onClick(View v) {
        this.host.restoreOverlay();
    }
}
