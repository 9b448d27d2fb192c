/*
 * Ends the slide-in path of showVolumeBar. After the 700 ms show animation, it keeps the bar
 * container visible and posts a DelayedFadeOutRunnable on the service's handler. The bar stays up
 * for hideDelayMs and then fades.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.view.View;
import android.view.animation.Animation;

public final class ShowAnimationEndListener implements Animation.AnimationListener {

    public final ServiceSeebarSound service;

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.service.barContainer.setVisibility(View.VISIBLE);
        Runnable delayedFadeOut = new DelayedFadeOutRunnable(this);
        this.service.handler.postDelayed(delayedFadeOut, service.hideDelayMs);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    public ShowAnimationEndListener(ServiceSeebarSound service) {
        this.service = service;
    }
}
