/*
 * Collapses the recorder overlay from its full-screen menu back to the small floating card. It
 * shows the card, hides the given layout, shrinks the window to wrap its content, and puts it back
 * near the right edge at the height saved when it was expanded. It writes the service's shared
 * layoutParams, so it can only work after onServiceConnected has built them; any exception is
 * caught and dropped.
 */
package app.overlay;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.controlcenter.LayoutUtils;

public final class OverlayRestoreClickListener implements View.OnClickListener {
    public final RecordOverlayService service;
    public final FrameLayout layout;

    public OverlayRestoreClickListener(RecordOverlayService service, FrameLayout layout) {
        this.service = service;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        try {
            service.recordCard.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            service.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            service.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            service.layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LayoutUtils.setShortEdgeCutout(service.layoutParams);
            }
            service.layoutParams.gravity = Gravity.CENTER;
            // With centre gravity, x is an offset from the screen centre: on a 1080-wide screen,
            // 1080 / 2 - 50 = 490 puts the card near the right edge.
            service.layoutParams.x = service.screenWidth / 2 - 50;
            // savedTopMargin holds the y the card had when its click expanded the window.
            service.layoutParams.y = service.savedTopMargin;
            service.windowManager.updateViewLayout(service.overlayView, service.layoutParams);
        } catch (Exception e) {
        }
    }
}
