/*
 * Starts a collapse animation on the service's animatedPanel and a show animation on topSwipeCard
 * in one click. OverlayAnimationEndListener, attached to the collapse animation, does the rest
 * when it ends. Any exception stops the remaining steps and is swallowed.
 */
package app.controlcenter;

import android.view.View;

import com.google.android.gms.internal.ads.ControlCenterAnimations;

public final class AnimateClickListener implements View.OnClickListener {
    public final ControlCenterService service;

    public AnimateClickListener(ControlCenterService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        try {
            ControlCenterAnimations.animateCollapse(service, ControlCenterService.animatedPanel).setAnimationListener(new OverlayAnimationEndListener(service));
            ControlCenterAnimations.animateShow(service, ControlCenterService.topSwipeCard);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
