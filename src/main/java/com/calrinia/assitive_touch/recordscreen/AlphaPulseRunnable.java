/*
 * Runs once the idle delay set by ServiceCircleAssitiveTouch.scheduleIdleFade runs out. It plays a
 * 300 ms AlphaAnimation on the record card that starts and ends at the same alpha, so the card
 * holds its resting alpha, and IdleAlphaListener handles the end of that animation.
 */
package com.calrinia.assitive_touch.recordscreen;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class AlphaPulseRunnable implements Runnable {
    public final ServiceCircleAssitiveTouch touch;
    public final float alpha;
    public AlphaPulseRunnable(ServiceCircleAssitiveTouch touch, float alpha) {
        this.touch = touch;
        this.alpha = alpha;
    }
    @Override
    public void run() {
        Animation glowUp = new AlphaAnimation(alpha, alpha);
        glowUp.setDuration(300);
        touch.recordCard.startAnimation(glowUp);
        glowUp.setAnimationListener(new IdleAlphaListener(this));
    }
}
