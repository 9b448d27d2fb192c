/*
 * Finishes the collapse begun by AnimateClickListener. Once the panel animation ends, it hides
 * animatedPanel, shows topSwipeCard, shrinks the overlay window to wrap its content, then launches
 * the screenshot flow. All the views and window state it touches are static fields of
 * ControlCenterService, which must be set before the animation ends.
 */
package app.controlcenter;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

public final class OverlayAnimationEndListener implements Animation.AnimationListener {
    public final ControlCenterService service;

    public OverlayAnimationEndListener(ControlCenterService service) {
        this.service = service;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            ControlCenterService.animatedPanel.setVisibility(View.GONE);
            ControlCenterService.topSwipeCard.setVisibility(View.VISIBLE);
            
            // An attached overlay window changes size only through
            // updateViewLayout, not through setLayoutParams alone.
            ControlCenterService.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            ControlCenterService.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            ControlCenterService.controlCenterView.setLayoutParams(ControlCenterService.layoutParams);
            
            ControlCenterService.windowManager.updateViewLayout(ControlCenterService.controlCenterView, ControlCenterService.layoutParams);
            // Runs last, after the window has been resized; an exception from any earlier step
            // skips the launch.
            ScreenshotLauncher.launch(service);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
