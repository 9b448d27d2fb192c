/*
 * ShowAnimationEndListener posts this task after the service's hide delay. It fades the bar
 * container from opaque to transparent over 400 ms and hands the end of the fade to
 * DelayedFadeOutEndListener. It reaches the service through the show listener it holds.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.view.animation.AlphaAnimation;

public final class DelayedFadeOutRunnable implements Runnable {

    public final ShowAnimationEndListener showListener;

    @Override
    public final void run() {
        AlphaAnimation delayedFadeOutAnimation = new AlphaAnimation(1f, 0f);
        delayedFadeOutAnimation.setDuration(400L);
        this.showListener.service.barContainer.startAnimation(delayedFadeOutAnimation);
        delayedFadeOutAnimation.setAnimationListener(new DelayedFadeOutEndListener(this));
    }

    public DelayedFadeOutRunnable(ShowAnimationEndListener showListener) {
        this.showListener = showListener;
    }
}
