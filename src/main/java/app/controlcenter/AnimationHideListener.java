/*
 * Animation listener that hides the shared top swipe card once an animation ends, so the card
 * stays visible while the animation plays. Start and repeat events do nothing.
 */
package app.controlcenter;

import android.view.View;
import android.view.animation.Animation;

public final class AnimationHideListener implements Animation.AnimationListener {
    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ControlCenterService.topSwipeCard.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
