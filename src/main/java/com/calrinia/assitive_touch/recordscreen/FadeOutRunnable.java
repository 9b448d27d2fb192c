/*
 * showVolumeBar posts this task on the path where the handler is non-null, to run after
 * hideDelayMs. It fades the service's bar container out over 400 ms, and FadeOutEndListener then
 * hides the container.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.view.animation.AlphaAnimation;

public final class FadeOutRunnable implements Runnable {

    public final ServiceSeebarSound service;

    @Override
    public final void run() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(400L);
        this.service.barContainer.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new FadeOutEndListener(this));
    }

    public FadeOutRunnable(ServiceSeebarSound service) {
        this.service = service;
    }
}
